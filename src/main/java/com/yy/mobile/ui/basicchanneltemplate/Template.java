/*
 * Holds one component tree for an id. It builds a root component from a class by reflection, binds
 * itself to that root and swaps the root's fragment into a FragmentManager container. Later
 * lookups, attach and detach calls and activity results all walk the root's component list, so
 * they do nothing until a root has been applied. The FragmentManager kept from the apply call is
 * handed to popup components. Back-press, finish and extras holders are stored here for components
 * to read, and clear drops all of these.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

import java.util.List;

public class Template {

    private long id;
    private Class<? extends IComponentRoot> rootClass;

    private IComponentRoot rootComponent;

    private FragmentManager fragmentManager;
    private BackPressedDispatcher backPressedDispatcher;
    private FinishHandler finishHandler;

    private Bundle extras;

    public Template(long id, Class<? extends IComponentRoot> rootClass) {
        this.id = id;
        this.rootClass = rootClass;
    }

    public long getId() {
        return id;
    }

    /**
     * Builds the root with rootClass's accessible no-arg constructor; if that fails it only logs,
     * leaving any earlier root in place. bindTemplate runs before the transaction so the root can
     * reach this template when its fragment is set up, and commitAllowingStateLoss lets the swap
     * go through even after the activity state is saved.
     */
    public void applyTemplate(FragmentManager fm, int container){
        Logger2.debug(this, "applyTemplate : " + rootClass);
        // A null manager returns before anything is stored.
        if (fm == null) return;
        fragmentManager = fm;
        IComponentRoot root = null;
        try {
            root = rootClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Logger2.debug(this,"create root fail");
        }
        if (root != null) {
            root.bindTemplate(this);
            fm.beginTransaction().replace(container, root.getRootFragment()).commitAllowingStateLoss();
            rootComponent = root;
        }
    }

    /**
     * Same steps as applyTemplate, but always targets the R.id.channel_template container and
     * formats its log lines through ChannelConst.Log.
     */
    public void applyToChannelContainer(FragmentManager fm){
        Logger2.debug(this, ChannelConst.Log.formatMessage("applyTemplate : " + rootClass));
        if (fm == null) return;
        fragmentManager = fm;
        IComponentRoot root = null;
        try {
            root = rootClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Logger2.debug(this, ChannelConst.Log.formatMessage("create root fail"));
        }
        if (root != null) {
            root.bindTemplate(this);
            fm.beginTransaction().replace(R.id.channel_template, root.getRootFragment()).commitAllowingStateLoss();
            rootComponent = root;
        }
    }

    /**
     * Matches only interfaces declared directly on the component's class, not ones inherited from
     * superclasses or super-interfaces, and returns the first match in list order.
     */
    public <T extends IComponentBehavior> T findComponent(Class<T> targetCls) {
        if (rootComponent == null) return null;
        List<IComponent> comps = rootComponent.getComponents();
        for (IComponent comp : comps) {
            Class<?>[] intfs = comp.getClass().getInterfaces();
            for(Class c : intfs) {
                if (c == targetCls) {
                    return (T) comp;
                }
            }
        }
        return null;
    }

    /**
     * Like findComponent, but the first component implementing the interface decides the result:
     * it is returned if isReady, otherwise null is returned at once without checking later
     * components.
     */
    public <T extends IComponentBehavior> T findComponentIfCreated(Class<T> targetWantedCls) {
        if (rootComponent == null) return null;
        List<IComponent> comps = rootComponent.getComponents();
        if(comps == null) return null;
        for (IComponent comp : comps) {
            Class<?>[] intfs = comp.getClass().getInterfaces();
            for(Class c : intfs) {
                if (c == targetWantedCls && comp.isReady()) {
                    return (T) comp;
                }
                if (c == targetWantedCls && !comp.isReady()) {
                    Logger2.warn(this, "zy getComponentBehaviorAfterCreate is null but component.isComponentCreated() == false");
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Needs the exact class, so subclasses don't match; the found popup is given the
     * FragmentManager saved by the last apply call before it is returned.
     */
    public IPopupComponent findPopupComponent(Class<? extends IPopupComponent> cls) {
        if(cls == null) return null;
        if (rootComponent == null) return null;
        List<IComponent> comps = rootComponent.getComponents();
        for (IComponent comp : comps) {
            if (comp.getClass() == cls) {
                IPopupComponent popup = (IPopupComponent) comp;
                popup.setFragmentManager(fragmentManager);
                return popup;
            }
        }
        return null;
    }

    /**
     * Reattaches, through the root fragment's child manager, each component of exactly this class
     * whose fragment is detached; attached ones are left alone.
     */
    public void attachComponent(Class<? extends IComponent> cls) {
        if (rootComponent == null) return;
        List<IComponent> comps = rootComponent.getComponents();
        for (IComponent comp : comps) {
            if (comp.getClass() == cls) {
                if (comp.getFragment().isDetached()){
                    rootComponent.getRootFragment().getChildFragmentManager()
                            .beginTransaction().attach(comp.getFragment()).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Detaches each component fragment that is still attached, using one transaction per fragment.
     */
    public void detachAllComponents() {
        if (rootComponent == null) return;
        List<IComponent> comps = rootComponent.getComponents();
        for (IComponent comp : comps) {
            if (!comp.getFragment().isDetached()){
                rootComponent.getRootFragment().getChildFragmentManager()
                        .beginTransaction().detach(comp.getFragment()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The root fragment receives the result first, then each non-null component fragment in list
     * order.
     */
    public void dispatchActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (rootComponent == null) return;
        if (rootComponent.getRootFragment() != null)
            rootComponent.getRootFragment().onActivityResult(requestCode, resultCode, data);
        List<IComponent> comps = rootComponent.getComponents();

        if (comps == null || comps.size() <= 0) return;

        for (IComponent comp : comps) {
            if (comp != null)
                comp.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setBackPressedDispatcher(BackPressedDispatcher backPressedDispatcher) {
        this.backPressedDispatcher = backPressedDispatcher;
    }

    public BackPressedDispatcher getBackPressedDispatcher() {
        return this.backPressedDispatcher;
    }

    public void setFinishHandler(FinishHandler finishHandler) {
        this.finishHandler = finishHandler;
    }

    public FinishHandler getFinishHandler() {
        return this.finishHandler;
    }

    public void setExtras(Bundle bundle) {
        this.extras = bundle;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    /**
     * id and rootClass survive, so applying again rebuilds a fresh root.
     */
    public void clear() {
        rootComponent = null;
        fragmentManager = null;
        backPressedDispatcher = null;
        finishHandler = null;
        extras = null;
    }

    public IComponentRoot getRootComponent(){
        return rootComponent;
    }
}
