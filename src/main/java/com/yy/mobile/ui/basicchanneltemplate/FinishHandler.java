/*
 * Finish hooks: handleFinish is given a FinishInterrupter flag to consult, and forceFinish takes
 * none.
 */
package com.yy.mobile.ui.basicchanneltemplate;

public interface FinishHandler {

    void handleFinish(FinishInterrupter interrupter);
    void forceFinish();

    interface FinishInterrupter {
        boolean isFinishInterrupted();
    }
}
