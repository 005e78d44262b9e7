/*
 * Fragment base for pluggable UI pieces. It tracks screen orientation and calls
 * onOrientationChanged only on a real change. It marks itself ready once its activity exists, then
 * reports itself to the template's load-behavior component. Containers give it a Template, data
 * and a reusable flag before attaching it. They read its on-screen box through getDimension, which
 * reuses one object refreshed from the view.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.behavior.IComponentLoadBehavior;
import com.yy.mobile.util.log.Logger2;

/**
 * 组件基类
 */
public abstract class Component extends BaseMainFragment implements IComponent {

    /**
     * Last orientation seen; onConfigurationChanged compares against it, so repeated events with
     * the same orientation do not call onOrientationChanged again.
     */
    private int orientation;
    /**
     * ComponentContainer reads this through isReusable: reusable components are detached and
     * added, others replace their container's content.
     */
    boolean reusable;
    /**
     * 组件是否已经准备好,在onActivityCreated()中置为true
     */
    private boolean ready = false;
    private Object data;
    private Template template;
    private ComponentDimension dimension;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a landscape start produces a callback; a portrait start stays silent until the
        // first real change.
        orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }

        // Set before the load behavior is notified, so a listener calling isReady already sees
        // true.
        setReady(true);

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "Component onActivityCreated className=" + getClass().getSimpleName());
        }
        // Without a template, or when the template's findComponent gives null for
        // IComponentLoadBehavior, no load notice is sent.
        if (template != null) {
            IComponentLoadBehavior componentLoadBehavior =
                    template.findComponent(IComponentLoadBehavior.class);
            if (componentLoadBehavior != null) {
                componentLoadBehavior.onComponentLoaded(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Template getTemplate() {
        return template;
    }

    @Override
    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isReusable() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    @Override
    public void show2() {
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing; nothing happens once the manager is destroyed.
        if (!getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void hide2() {
        if (!getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public ComponentDimension getDimension() {
        // One instance is kept and overwritten, so callers holding an earlier result see it
        // change; with no view the previous values are returned.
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


    @Override
    public Fragment getFragment() {
        return this;
    }

    public int getContextHash() {
        // Returns 0 when no context is attached, otherwise the context's hashCode, which is also
        // logged.
        int hashcode = 0;
        if (getContext() != null) {
            hashcode = getContext().hashCode();
            Logger2.info(this, "[getActivityContext] context== " + hashcode);
        }
        return hashcode;
    }
}
