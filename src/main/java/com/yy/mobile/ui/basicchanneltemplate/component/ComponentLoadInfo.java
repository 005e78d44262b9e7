package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * Describes a component to load (IComponentLoadBehavior.loadComponent). Nothing in this build
 * builds one or reads a field of it.
 */
public class ComponentLoadInfo {
}
