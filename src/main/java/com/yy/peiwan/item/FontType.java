package com.yy.peiwan.item;

/**
 * The app's own fonts, each shipped as assets/fonts/&lt;name&gt;.ttf.
 */
public enum FontType {
    Engschrift2005
}
