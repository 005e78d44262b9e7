/*
 * Drives MainActivity under Robolectric as a signed-in user. Tests switch tabs with clicks and run
 * the paused main looper with idle or idleFor, so posted work and timers fire before each check.
 * Besides views, tests read the room cores: IRoomV2Core for channel state, IPluginChannelCore for
 * the user's role and IFastDateRoomCore for the server's live rooms. tearDown runs in a fixed
 * order: it leaves the channel and runs that work, destroys the activity if one was opened, logs
 * out, then reopens the seeded rooms so a test that closed or opened rooms doesn't change the next
 * test's list.
 */
package com.yy.mobile.plugin.dreamerhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.CoreFactory;
import com.yy.core.IPluginChannelCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.channel.ChannelState;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.user.bean.OnlineState;
import com.yy.entserver.ServerRooms;
import com.yy.mobile.plugin.dreamerhome.chatroom.ChatRoomBannerGallery;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yy.mobile.plugin.dreamerhome.chatroom.ChatRoomListAdapter;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import core.auth.AuthCore;
import core.fastdateroom.IFastDateRoomCore;

/**
 * The main screen's Home and Chat-rooms tabs, the small live window and the right-hand menu, over
 * the room cores and the smart server stand-in (six seeded live rooms).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Static, so the registered names tabs1, tabs2 and so on never repeat within a run of this
     * class.
     */
    private static int next;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        CoreFactory.getCore(IRoomV2Core.class).leaveChannel();
        idle();
        // Null when a test failed before open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AuthCore.getInstance().logout();
        ServerRooms.reopenSeeded();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signIn(String name, String password) {
        AuthCore.getInstance().login(name, password, IAuthCore.LoginType.Passport, OnlineState.Online);
        idle();
    }

    /**
     * Registers a fresh name with password "pw", then signs in with the same pair.
     */
    private static void newUser() {
        String name = "tabs" + (++next);
        AuthSDK.register(name, null, "pw");
        signIn(name, "pw");
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private RecyclerView chatRooms() {
        main.findViewById(R.id.main_tab_chatroom).performClick();
        idle();
        return main.findViewById(R.id.chat_main_page_list);
    }

    /**
     * Scrolling first attaches the row, because findViewHolderForAdapterPosition returns null for
     * a position that isn't laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Dialogs opened by posted work appear only after the looper runs.
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Runs the queued work and lets the drawer's slide end (it moves on each frame drawn). */
    private void settle() {
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        // 60 steps of 16 ms give 960 ms of looper time, with computeScroll called by hand after
        // each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private View smallLive() {
        return main.findViewById(R.id.main_small_live);
    }

    private static int role() {
        return CoreFactory.getCore(IPluginChannelCore.class).getChannelRole();
    }

    private static ChannelState channelState() {
        return CoreFactory.getCore(IRoomV2Core.class).getChannelState();
    }

    private static int liveRoomsOnServer() {
        // blockingFirst waits for the query's first result; the size of its data list is the live
        // room count.
        return CoreFactory.getCore(IFastDateRoomCore.class).queryFastDateRoomLiveList().blockingFirst().getData().size();
    }

    @Test
    public void homeTabShowsCardsAndASwipeMovesToTheNext() {
        newUser();
        open();
        RecyclerView cards = main.findViewById(R.id.recyclerView);
        assertEquals(7, cards.getAdapter().getItemCount());
        assertEquals(3, cards.getChildCount()); // the stack shows three cards

        // The last child is the top card, drawn over the others; the gesture starts at its centre.
        View top = cards.getChildAt(cards.getChildCount() - 1);
        float x = top.getLeft() + top.getWidth() / 2f;
        float y = top.getTop() + top.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 30 ms apart and each 40 px further left, reach 400 px left of the start at
        // 300 ms; the lift at 330 ms ends the drag there.
        for (int step = 1; step <= 10; step++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE, x - step * 40, y, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x - 400, y, 0));
        // Two seconds let the card fly out; the adapter then drops from 7 to 6 items, and the
        // toast names the direction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals("swiped left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatRoomsListTheServersRoomsWithTheBannerAfterTheSixth() {
        newUser();
        open();
        RecyclerView list = chatRooms();
        ChatRoomListAdapter adapter = (ChatRoomListAdapter) list.getAdapter();

        assertEquals(7, adapter.getItemCount()); // six rooms and the banner row
        View first = row(list, 0);
        assertEquals("小鹿", text(first, R.id.tv_chat_room_host_nick));
        assertEquals("空闲中", text(first, R.id.tv_chat_room_state));
        assertEquals("牵线中", text(row(list, 2), R.id.tv_chat_room_state));
        // The banner sits at position 6, just after the sixth room; position 5 is still a room.
        assertEquals(ChatRoomListAdapter.VIEW_TYPE_AD, adapter.getItemViewType(6));
        assertEquals(ChatRoomListAdapter.VIEW_TYPE_NORMAL, adapter.getItemViewType(5));

        ChatRoomBannerGallery banner = row(list, 6).findViewById(R.id.chat_ad_banner);
        assertEquals(2, banner.getData().size());
        assertEquals(0, banner.getSelectedItemPosition());
        // 3300 ms of looper time turns the banner once by itself, from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("turned by itself", 1, banner.getSelectedItemPosition());

        ((SmartRefreshLayout) main.findViewById(R.id.chat_main_page_refresh_layout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Positions are compared modulo 2, the banner's item count, so only which item shows
        // matters.
        assertEquals("back at the first after a refresh", 0, banner.getSelectedItemPosition() % 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("and turning again", 1, banner.getSelectedItemPosition() % 2);

        // Scrolling back to the top and down again fetches the banner row afresh, and it must keep
        // turning: one step further after 3300 ms.
        list.scrollToPosition(0);
        idle();
        banner = row(list, 6).findViewById(R.id.chat_ad_banner);
        int shown = banner.getSelectedItemPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("still turning after scrolling back", shown + 1, banner.getSelectedItemPosition());
        // Selecting and clicking item 1 starts a web activity whose yyweburl extra is that item's
        // link.
        banner.setSelection(1);
        banner.performItemClick(banner.getSelectedView(), 1, 1);
        assertEquals("https://dreamer.invalid/help/chatroom",
                shadowOf(main).getNextStartedActivity().getStringExtra("yyweburl"));
    }

    @Test
    public void withNoRoomsTheEmptyViewShowsAndAPullRefreshes() {
        // Rooms are closed before sign-in and opening, so the list's first load finds none.
        ServerRooms.closeAll();
        newUser();
        open();
        RecyclerView list = chatRooms();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(ChatRoomListAdapter.VIEW_TYPE_EMPTY, list.getAdapter().getItemViewType(0));
        // The single empty row is itself the TextView holding the chat_room_empty string.
        assertEquals(main.getString(R.string.chat_room_empty), ((TextView) row(list, 0)).getText().toString());

        ServerRooms.reopenSeeded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh's header closes
        View refresh = main.findViewById(R.id.chat_main_page_refresh_layout);
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A downward drag: ten moves 50 px apart, from y 100 to 600, lifted at 600.
        for (int step = 1; step <= 10; step++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE, 100, 100 + step * 50, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pull reloads the reopened rooms: six rows and the banner.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void aTapJoinsTheRoomTheSmallLiveWindowShowsItAndClosingLeaves() {
        newUser();
        open();
        // Row 0 is the first seeded room, and the tap joins it.
        row(chatRooms(), 0).performClick();
        idle();

        assertEquals(View.VISIBLE, smallLive().getVisibility());
        assertEquals(200, role()); // a free seat: the user is a guest
        assertEquals("等待牵线", text(smallLive(), R.id.tv_live));

        smallLive().findViewById(R.id.close_layout).performClick();
        AlertDialog confirm = dialog();
        assertEquals("是否结束互动并离开房间", shadowOf(confirm).getMessage().toString());
        // The positive button confirms leaving; the window hides and the channel is left.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(View.GONE, smallLive().getVisibility());
        assertEquals(ChannelState.No_Channel, channelState());
    }

    @Test
    public void closingAsksTheHostAndLetsTheAudienceGoAtOnce() {
        signIn("zhubo1", "zhubo123");
        open();
        row(chatRooms(), 0).performClick(); // the host's own room
        idle();
        // 100 is the role the user holds in their own room.
        assertEquals(100, role());

        smallLive().findViewById(R.id.close_layout).performClick();
        AlertDialog confirm = dialog();
        assertEquals("是否关闭房间并退出", shadowOf(confirm).getMessage().toString());
        // The negative button keeps the host in the channel.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ChannelState.In_Channel, channelState());

        smallLive().findViewById(R.id.close_layout).performClick();
        // Confirming this time leaves, and the live count drops from 6 to 5.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChannelState.No_Channel, channelState());
        assertEquals(5, liveRoomsOnServer()); // the host's leaving closed the room

        row(chatRooms(), 2).performClick(); // both seats taken: the user joins the audience
        idle();
        assertEquals(0, role());
        // Kept to show that closing as audience opens no new dialog: the latest dialog stays the
        // same, and the channel is left at once.
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        smallLive().findViewById(R.id.close_layout).performClick();
        idle();
        assertEquals(before, ShadowAlertDialog.getLatestDialog());
        assertEquals(ChannelState.No_Channel, channelState());
    }

    @Test
    public void tappingAnotherRoomWhileHostingAsksFirst() {
        signIn("zhubo1", "zhubo123");
        open();
        RecyclerView list = chatRooms();
        row(list, 0).performClick();
        idle();

        // Tapping another room while hosting asks first, and the role stays 100 until the answer.
        row(list, 1).performClick();
        AlertDialog confirm = dialog();
        assertEquals("是否关闭房间并退出", shadowOf(confirm).getMessage().toString());
        assertEquals(100, role());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // After confirming, the user is a guest (200) in the tapped room, and their own room is
        // closed, leaving 5 live rooms.
        assertEquals(200, role());
        assertEquals(5, liveRoomsOnServer());
    }

    @Test
    public void meOpensTheMenuWhoseSettingsEntryOpensSettingsAndClosesIt() {
        newUser();
        open();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        main.findViewById(R.id.main_me).performClick();
        settle();
        // END is the drawer on the trailing side, which the me button opens.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        ViewGroup items = main.findViewById(R.id.main_right_menu).findViewById(R.id.container);
        assertEquals(1, items.getChildCount()); // no "open chat room" entry for a user of type 0
        assertEquals("设置", text(items.getChildAt(0), R.id.mWidgetRowLabel));
        items.getChildAt(0).performClick();
        settle();

        // The settings entry starts EnvSettingActivity and closes the drawer.
        assertEquals("com.yy.mobile.plugin.dreamerhome.setting.EnvSettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void aTypeOneUserOpensAChatRoomFromTheMenu() {
        signIn("zhubo7", "zhubo123");
        open();
        main.findViewById(R.id.main_me).performClick();
        settle();
        ViewGroup items = main.findViewById(R.id.main_right_menu).findViewById(R.id.container);
        // This user gets two entries; the second one opens a chat room.
        assertEquals(2, items.getChildCount());
        assertEquals("开启聊天室", text(items.getChildAt(1), R.id.mWidgetRowLabel));

        items.getChildAt(1).performClick();
        // The entry shows a list dialog, and item 0 is picked.
        ShadowAlertDialog choices = shadowOf(dialog());
        choices.clickOnItem(0);
        settle();

        // Picking item 0 opens a room with the user as host (100), shows the small live window and
        // closes the drawer.
        assertEquals(ChannelState.In_Channel, channelState());
        assertEquals(100, role());
        assertEquals(View.VISIBLE, smallLive().getVisibility());
        assertFalse(((DrawerLayout) main.findViewById(R.id.main_drawer)).isDrawerOpen(GravityCompat.END));
        assertEquals(7, liveRoomsOnServer()); // the new room is live
    }
}
