/*
 * Declares setting tags; the tags and the completion may both be null.
 */
package com.syroren.im._internals.services.user;

import android.support.annotation.Nullable;

import com.syroren.im.model.completion.RichCompletion;

import java.util.Set;

public interface UserService {

    void setTags(@Nullable Set<String> tags, @Nullable RichCompletion completion);
}
