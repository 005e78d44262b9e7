/*
 * Extends the component contract with child handling: a template pushed down the tree, a map of
 * children, a choice between framework and custom fragment attachment, and a flattened component
 * list.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.List;

/**
 * 组件容器接口
 *
 */
public interface IComponentContainer extends IComponent {

    void applyTemplate(Template template);

    void setComponents(SparseArray<IComponent> components);

    boolean isCustomAttach();

    void attachComponents(FragmentManager fragmentManager, SparseArray<IComponent> components);

    List<IComponent> getAllComponents();
}
