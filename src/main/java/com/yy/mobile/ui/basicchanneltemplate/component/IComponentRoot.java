/*
 * Declares a root that accepts a Template, returns its root Fragment and lists its components.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.Template;

import java.util.List;

public interface IComponentRoot {

    void bindTemplate(Template template);

    Fragment getRootFragment();

    List<IComponent> getComponents();
}
