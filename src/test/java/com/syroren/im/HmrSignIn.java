package com.syroren.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;

import java.time.Duration;
import java.util.concurrent.Callable;

import core.auth.AuthCore;

/** Signs test accounts (password "pw") in and out, waiting for the chat SDK to open or close. */
public final class HmrSignIn {

    private HmrSignIn() {
    }

    public static void signOut() {
        AuthCore.getInstance().logout();
        await(() -> HMR.getState() == HMR.State.Closed);
    }

    public static void signIn(String name, long uid) {
        signOut();
        AuthCore.getInstance().login(name, "pw", IAuthCore.LoginType.Passport, OnlineState.Online);
        await(() -> HMR.getState() == HMR.State.Opened && HMR.getMe().getId() == uid);
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // the clock moves on too, so delayed work (the log writer's) comes due
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
