package com.yy.mobile.ui.basicchanneltemplate.component;

/** Where a component's view sits in its parent and how big it is, in pixels. */
public class ComponentDimension {
    public float x;
    public float y;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "ComponentDimension{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
