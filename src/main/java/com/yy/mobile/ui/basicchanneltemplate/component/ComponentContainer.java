/*
 * Component that owns child components keyed by container view id and places their fragments in
 * its own layout through the child fragment manager. applyTemplate must run first: it fills the
 * map (through initComponents unless setComponents already did) and pushes the template down the
 * tree. onViewCreated then attaches every child in one transaction, and addComponents,
 * removeComponent and getAllComponents all read that same map. onStart fails fast if a subclass
 * skipped this class's onViewCreated, since no child would have been attached.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件容器基类
 */
public abstract class ComponentContainer extends Component implements IComponentContainer {

    private Handler handler = new SafeDispatchHandler();
    private SparseArray<IComponent> components;
    /**
     * Set in onViewCreated; addComponents does nothing until it is true, and onStart throws while
     * it is false.
     */
    private boolean viewCreated;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        attachChildFragments();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!viewCreated) {
            throw new RuntimeException("Component " + getClass().getSimpleName()
                    + " did not call through to super.onViewCreated()");
        }
    }

    @Override
    public void applyTemplate(Template template) {
        // The map is built once; later calls only re-apply the template to the existing children.
        if (components == null) {
            components = new SparseArray<>();
            initComponents(components);
        }
        int count = components.size();
        for (int i = 0; i < count; i++) {
            IComponent component = components.valueAt(i);
            component.setTemplate(template);
            if (component instanceof IComponentContainer) {
                //递归向下应用template
                ((IComponentContainer) component).applyTemplate(template);
            }
        }
        // Children receive the template before the container itself, and nested containers recurse
        // through their own applyTemplate.
        setTemplate(template);
    }

    @Override
    public void setComponents(SparseArray<IComponent> components) {
        // A null argument keeps the current map instead of clearing it.
        if (components == null) {
            return;
        }
        this.components = components;
    }

    protected void initComponents(SparseArray<IComponent> components) {
        //to be overridden
    }

    /**
     * 如果子类自己拥有特殊的Fragment加载方式，请重写方法并返回true<br/>
     * 默认返回false
     *
     * @return 如果返回false，则框架自动attach组件中的Fragment，否则需要在重写的attachComponents()方法来attach组件中的Fragment
     */
    @Override
    public boolean isCustomAttach() {
        return false;
    }

    /**
     * 加载新组件
     *
     * @param containerIds 容器的ResId到组件的映射
     */
    public void addComponents(SparseArray<IComponent> containerIds) {
        if (containerIds == null) {
            return;
        }
        // Without a map from applyTemplate or setComponents, new components are dropped with a
        // warning.
        if (components == null) {
            Logger2.warn(this, "ComponentContainer includes = " + components);
            return;
        }
        // Before the view exists the entries are not even stored, so they are lost rather than
        // attached later.
        if (viewCreated) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < containerIds.size(); i++) {
                int containerId = containerIds.keyAt(i);
                // Key 0 is skipped, as 0 is never a valid Android resource id.
                if (containerId != 0) {
                    components.put(containerIds.keyAt(i), containerIds.valueAt(i));
                    IComponent component = containerIds.valueAt(i);
                    component.setTemplate(getTemplate());
                    Fragment fragment = component.getFragment();
                    if (component.isReusable()) {//把fragment加入容器的布局中，先detach
                        // The shift keeps only the top byte of the id, which holds the package in
                        // Android resource ids: 0x7f0a0012 >>> 24 is 0x7f, so the fragment is
                        // added, while a plain 5 gives 0 and the fragment is skipped.
                        if (containerId >>> 24 != 0) {//对资源ID检查
                            transaction.detach(fragment).add(containerId, fragment);
                        }
                    } else {
                        // replace removes whatever fragment sits in that container and adds this
                        // one.
                        transaction.replace(containerId, fragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeComponent(int containerId) {
        if (components == null) {
            Logger2.warn(this, "ComponentContainer includes = " + components);
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The entry leaves the map even when no fragment is found; a transaction is only committed
        // when one is.
        components.remove(containerId);
        Fragment fragment = getChildFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void attachChildFragments() {
        if (components == null) {
            Logger2.warn(this, "ComponentContainer includes = " + components);
            return;
        }
        // Custom attach hands the whole map and the child manager to attachComponents; otherwise
        // all entries go in one committed transaction with the same rules as addComponents.
        if (!isCustomAttach()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < components.size(); i++) {
                int containerId = components.keyAt(i);
                if (containerId != 0) {
                    IComponent component = components.valueAt(i);
                    Fragment fragment = component.getFragment();
                    if (component.isReusable()) {//把fragment加入容器的布局中，先detach
                        if (containerId >>> 24 != 0) {//对资源ID检查
                            transaction.detach(fragment).add(containerId, fragment);
                        }
                    } else {
                        transaction.replace(containerId, fragment);
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        } else {
            attachComponents(getChildFragmentManager(), components);
        }
    }

    @Override
    public void attachComponents(FragmentManager fragmentManager, SparseArray<IComponent> components) {
        //to be overridden
    }

    /**
     * 递归获取本容器及所有子组件
     */
    @Override
    public List<IComponent> getAllComponents() {
        // Depth-first: each nested container contributes itself and its own children, so for A
        // holding B and container C with D (B's id lower) the result is A, B, C, D. With no map
        // the list is empty and omits this container.
        if (components == null) {
            return new ArrayList<>();
        }
        List<IComponent> result = new ArrayList<>(components.size());
        result.add(this);
        for (int i = 0; i < components.size(); i++) {
            IComponent component = components.valueAt(i);
            if (component instanceof IComponentContainer) {
                result.addAll(((IComponentContainer) component).getAllComponents());
            } else {
                result.add(component);
            }
        }
        return result;
    }

    public List<IComponent> getChildComponents() {
        List<IComponent> result = new ArrayList<>();
        for (int i = 0; i < components.size(); i++) {
            IComponent component = components.valueAt(i);
            result.add(component);
        }
        return result;
    }
}
