/*
 * Base for status fragments: it stores the retry listener that subclasses invoke from their own
 * click handling, and it shows a short "network unavailable" toast.
 */
package com.yy.mobile.ui.common;

import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.common.util.AppEnv;
import com.yy.mobile.ui.widget.toastcompat.ToastCompat;

public abstract class AbsStatusFragment extends Fragment implements IStatusFragment {
    protected View.OnClickListener retryClickListener;

    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

    public void showNetworkErrorToast(){
        ToastCompat.makeText(AppEnv.getInstance().getAppContext(), "网络不可用", 0).show();
    }
}
