package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * Marks an interface a component offers to the others of its template (Template.findComponent).
 */
public interface IComponentBehavior {
}
