/*
 * DialogFragment form of a component. It keeps Component's template, data, readiness, orientation
 * and dimension behavior, but is always reusable and is shown as a dialog through a fragment
 * manager set beforehand. canShow blocks a second show until the dialog is dismissed. It registers
 * with ICoreManagerBase and calls onEventBind in onCreate, undoing both in onDestroy. It disposes
 * tracked RxJava subscriptions when its view is destroyed.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗组件基类
 *
 */
public abstract class PopupComponent extends DialogFragment implements EventCompat, IPopupComponent {

    private boolean ready = false;
    /**
     * Cleared after a successful show and set again in onDismiss, so repeated show calls while the
     * dialog is up return early.
     */
    private boolean canShow = true;
    private Object data;
    private Template template;
    private FragmentManager fragmentManager;
    private int orientation;

    private ComponentDimension dimension;

    /**
     * Created in onActivityCreated; before that, addDisposable drops its argument and
     * removeDisposable returns false.
     */
    private List<Disposable> disposables;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orientation = getActivity().getResources().getConfiguration().orientation;
        disposables = new ArrayList<>();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }
        setReady(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before onEventBind, and onDestroy unregisters and unbinds before the
        // superclass runs.
        ICoreManagerBase.registerClient(this);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        ICoreManagerBase.unregisterClient(this);
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        canShow = true;
    }

    @Override
    public void showWithArguments(Bundle argument) {
        try {
            setArguments(argument);
            // Uses the manager from setFragmentManager with an empty tag; an IllegalStateException
            // from setArguments or show is logged instead of thrown.
            show(fragmentManager, "");
        } catch (IllegalStateException error) {
            Logger2.error(this, "catch到的error：" + error.toString());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!canShow) {
            return;
        }
        try {
            // canShow only flips when the superclass show returns normally; any Throwable is
            // logged and the popup stays showable.
            super.show(manager, tag);
            canShow = false;
        } catch (Throwable error) {
            Logger2.error(this, "catch到的error: " + error);
        }
    }

    @Override
    public void dismissPopup() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isPopupShowing() {
        // False both before a dialog exists and when it exists but is not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Template getTemplate() {
        return template;
    }

    @Override
    public void setTemplate(Template template) {
        this.template = template;
    }

    @Override
    public boolean isReusable() {
        // Always true, and setReusable ignores its argument, so a container detaches and adds this
        // fragment instead of replacing its container.
        return true;
    }

    @Override
    public void setReusable(boolean reusable) {

    }

    @Override
    public void setData(Object object) {
        this.data = object;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same rule as Component: only a change from the cached orientation triggers the callback.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // Each tracked subscription is disposed and the list emptied; it stays non-null, so
            // later additions are kept until the next view teardown.
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }
        try {
            // The root view is taken out of its parent before the superclass runs; a Throwable
            // from either step is logged, not thrown.
            if (getView() != null && ((ViewGroup) getView().getParent()) != null) {
                ((ViewGroup) getView().getParent()).removeView(getView());
            }
            super.onDestroyView();
        } catch (Throwable e) {
            Logger2.logThrowable(this, e);
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    protected boolean removeDisposable(Disposable disposable) {
        if (disposables != null) {
            return disposables.remove(disposable);
        }
        return false;
    }

    public void onEventBind() {

    }

    public void onEventUnBind() {

    }

    @Override
    public void show2() {
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    @Override
    public void hide2() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    @Override
    public ComponentDimension getDimension() {
        // Same reused instance as in Component; with no view the previous values come back.
        if (dimension == null) {
            dimension = new ComponentDimension();
        }
        if (getView() != null) {
            dimension.x = getView().getX();
            dimension.y = getView().getY();
            dimension.width = getView().getWidth();
            dimension.height = getView().getHeight();
        }
        return dimension;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
