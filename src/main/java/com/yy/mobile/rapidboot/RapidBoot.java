package com.yy.mobile.rapidboot;

/** The start-up's timers: the boot steps (shared with StartupManager) and the SDK set-ups. */
public class RapidBoot {

    public static final RapidBootTrace bootTracker = RapidBootTrace.tracer;

    public static final RapidBootTrace sdkTracker = new RapidBootTrace();

    private RapidBoot() {
    }
}
