/*
 * A success callback that also receives the operation's result, of type T.
 */
package com.syroren.im.model.completion;

public interface OnSuccessArg<T> {
    void onSuccess(T result);
}
