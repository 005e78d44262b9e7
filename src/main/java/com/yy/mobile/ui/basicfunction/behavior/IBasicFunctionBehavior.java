/*
 * Component behavior that receives a float progress value to apply.
 */
package com.yy.mobile.ui.basicfunction.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IBasicFunctionBehavior extends IComponentBehavior {

    void applyProgress(float progress);
}
