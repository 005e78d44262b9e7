/*
 * A single-method callback that receives an Error when an operation fails.
 */
package com.syroren.im.model.completion;

public interface OnFailure {
    void onFailure(com.syroren.im.Error error);
}
