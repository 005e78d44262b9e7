/*
 * Component behavior that loads components from load info and is told when each component has its
 * views.
 */
package com.yy.mobile.ui.basicchanneltemplate.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentLoadInfo;

public interface IComponentLoadBehavior extends IComponentBehavior {

    /**
     * Takes a ComponentLoadInfo describing what to load.
     */
    void loadComponent(ComponentLoadInfo loadInfo);

    /** A component of the template has its views (Component.onActivityCreated). */
    void onComponentLoaded(Component component);
}
