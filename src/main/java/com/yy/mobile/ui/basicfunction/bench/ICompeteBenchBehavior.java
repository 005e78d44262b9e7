/*
 * Component behavior for a bench that is shown through a FragmentManager under a tag, can be
 * dismissed, and reports dismissal to a listener.
 */
package com.yy.mobile.ui.basicfunction.bench;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ICompeteBenchBehavior extends IComponentBehavior {
    void show(FragmentManager fragmentManager, String tag);

    void dismiss();

    void setOnDismissListener(OnCompeteBenchDismissListener listener);
}
