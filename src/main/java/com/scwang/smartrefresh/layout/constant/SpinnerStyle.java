/*
 * Defines a closed set of five shared SpinnerStyle instances, each built by the private
 * constructor from an int and two boolean flags, and gathers them in an array. No other instances
 * can be created outside this class, so identity comparison against these constants is enough.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * 操作方式 来响应用户行为
 */

public class SpinnerStyle {

    //<editor-fold desc="static values">

    public static final SpinnerStyle kui = new SpinnerStyle(0, true, false);
    /**
     * Only constant with both flags set to true.
     */
    @Deprecated
    public static final SpinnerStyle kuj = new SpinnerStyle(1, true, true);
    /**
     * Only constant whose first flag is false.
     */
    public static final SpinnerStyle kuk = new SpinnerStyle(2, false, false);
    public static final SpinnerStyle kul = new SpinnerStyle(3, true, false);
    public static final SpinnerStyle kum = new SpinnerStyle(4, true, false);

    /**
     * Array position matches the int each constant was built with, so kun[s.kuo] == s for all
     * five.
     */
    public static final SpinnerStyle[] kun = new SpinnerStyle[]{kui,kuj, kuk, kul, kum};

    //</editor-fold>

    //<editor-fold desc="public fields">

    public final int kuo;
    public final boolean kup;
    public final boolean kuq;

    //</editor-fold>

    //<editor-fold desc="constructor">

    private SpinnerStyle(int index, boolean movesContent, boolean fixedPosition) {
        this.kuo = index;
        this.kup = movesContent;
        this.kuq = fixedPosition;
    }

    //</editor-fold>
}
