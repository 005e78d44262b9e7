package com.yy.core.sensitivewords;

import com.garvato.core.IBaseCore;

/**
 * Checks text a user enters (a nick, say) against the words it may not contain.
 */
public interface ISensitiveWordsCore extends IBaseCore {

    boolean containsSensitiveWords(String text);
}
