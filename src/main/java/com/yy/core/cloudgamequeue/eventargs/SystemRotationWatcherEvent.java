/*
 * Carries one flag, true when rotation is 90 or 270 degrees.
 */
package com.yy.core.cloudgamequeue.eventargs;

public class SystemRotationWatcherEvent {
    public boolean landscape;

    public SystemRotationWatcherEvent(boolean landscape) {
        this.landscape = landscape;
    }
}
