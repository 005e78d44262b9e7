/*
 * Exercises the dialog manager that StatusTestActivity gets from its base activity, reading each
 * shown dialog through Robolectric's ShadowAlertDialog. One activity is built per test by the
 * field initialisers and destroyed in the @After method. Every listener callback is appended to a
 * shared list, so tests can assert both which callback ran and in what order. The helper latest()
 * idles the main looper before fetching the dialog, so any queued show has run first.
 */
package com.yy.peiwan.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yy.IDialogManager;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A screen's dialogs, through its dialog manager. */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * Built and set up afresh for each test, because JUnit creates a new instance of the class for
     * every test method.
     */
    private final ActivityController<StatusTestActivity> controller =
            Robolectric.buildActivity(StatusTestActivity.class).setup();
    private final StatusTestActivity activity = controller.get();
    /**
     * Collects the listener's callbacks in call order, so a test can check both which callbacks
     * ran and in what order.
     */
    private final List<String> calls = new ArrayList<>();

    private final DialogManager.OkCancelDialogListener listener = new DialogManager.OkCancelDialogListener() {
        @Override
        public void onOk() {
            calls.add("ok");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs queued main-thread work first, so the dialog requested just before is the one returned
     * as the latest.
     */
    private AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void okCancelDialogCallsItsListener() {
        IDialogManager dialogs = activity.getDialogManager();
        // A label is given only for the positive button; null for the negative label leaves its
        // default text, which the next assertion reads.
        dialogs.showOkCancelDialog("确定删除？", "删除", null, false, listener);
        AlertDialog dialog = latest();
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The activity reports a dialog showing here and none after the button click below, so it
        // tracks its dialog manager's state.
        assertTrue(activity.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ok"), calls);
        assertFalse(activity.isShowing());

        // With null for both labels a negative button still exists; clicking it appends cancel
        // after the earlier ok.
        dialogs.showOkCancelDialog("确定删除？", null, null, false, listener);
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", calls.get(1));
    }

    @Test
    public void backCancelsOnlyACancelableDialog() {
        activity.getDialogManager().showOkCancelDialog("确定离开？", null, null, false, listener);
        AlertDialog fixed = latest();
        // Back on a dialog opened with cancelable false must leave it showing and call no
        // listener, so calls stays empty.
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());

        activity.getDialogManager().showOkCancelDialog("确定离开？", null, null, true, listener);
        AlertDialog cancelable = latest();
        assertFalse("a new dialog replaces the one showing", fixed.isShowing());
        // Back on a cancelable dialog dismisses it and reports onCancel, so calls holds exactly
        // one cancel and no ok.
        cancelable.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelable.isShowing());
        assertEquals(Collections.singletonList("cancel"), calls);
    }

    @Test
    public void buttonListRunsTheTappedItem() {
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem("相册", () -> calls.add("album")));
        items.add(new ButtonItem("拍照", () -> calls.add("camera")));
        activity.getDialogManager().showButtonListDialog("发送图片", items, null);

        // clickOnItem(1) taps the second row, so only the second item's action runs; items map to
        // rows in list order.
        shadowOf(latest()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("camera"), calls);
    }
}
