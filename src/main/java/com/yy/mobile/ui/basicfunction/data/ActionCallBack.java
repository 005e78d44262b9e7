/*
 * Supplies the View for an action; ActionInfo holds one as its callBack.
 */
package com.yy.mobile.ui.basicfunction.data;

import android.view.View;

public interface ActionCallBack {
    View getActionView();
}
