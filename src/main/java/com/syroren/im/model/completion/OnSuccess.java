/*
 * An argument-free callback, used as the success path of a RichCompletion.
 */
package com.syroren.im.model.completion;

public interface OnSuccess {
    void onSuccess();
}
