/*
 * Drives the chat plugin end to end under Robolectric. Each test registers throwaway accounts
 * through AuthSDK, signs them in through HmrSignIn, and then works the real screens: the chat
 * screen, the main screen's message tab, the like list and the photo viewer. Between steps it
 * polls the HMR chat store with await. Accounts are made in order, so the last one made is the
 * signed-in sender, and a later signIn with the other account's name and uid switches sides.
 * Main-looper work queued by clicks only runs when a test calls idle. A few tests drive one part
 * on its own: the message adapter, the voice player against a local HTTP server, and the tag cloud
 * view.
 */
package com.yy.mobile.plugin.dreamerhome.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syroren.im.HmrSignIn.await;
import static com.syroren.im.HmrSignIn.signIn;
import static com.syroren.im.HmrSignIn.signOut;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.ChatStoreService;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.yy.bs2server.Bs2StorageServer;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.AppEnv;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.like.ILikeCore;
import com.yy.core.network.IConnectivityCore;
import com.yy.core.profile.IProfileCore;
import com.yy.core.user.bean.ZyUserInfo;
import com.yy.loopback.LoopbackHttp;
import com.yy.mobile.plugin.dreamerhome.MainActivity;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.im.adapter.MessagesAdapter;
import com.yy.mobile.plugin.dreamerhome.im.chat.PersonalChatActivity;
import com.yy.mobile.plugin.dreamerhome.im.like.LikeListActivity;
import com.yy.mobile.plugin.dreamerhome.im.widgets.PhotoViewPagerDisplayActivity;
import com.yy.mobile.plugin.dreamerhome.im.widgets.rowvoice.CIMChatRowVoicePlayer;
import com.yy.mobile.plugin.dreamerhome.widget.TagCloudView;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import core.report.UploadBs2CoreImpl;
import core.im.IImCore;

/** Two accounts chatting through the chat screen, the message tab and the like-me list. */
@RunWith(RobolectricTestRunner.class)
public class ChatFlowTest {
    /**
     * Counter mixed into each registered name together with System.nanoTime, so names made in one
     * run differ.
     */
    private static int next;

    @After
    public void tearDown() {
        // Runs after every test, so each test starts signed out and makes its own accounts.
        signOut();
    }

    /**
     * Registers a new account with password pw and signs it in. It then sets that account's nick
     * and gender 1 and returns {name, uid as text}. Because the account stays signed in, whichever
     * account a test makes last is the current user.
     */
    private static String[] account(String nick) {
        String name = "chat" + (++next) + "_" + System.nanoTime();
        long uid = AuthSDK.register(name, null, "pw");
        signIn(name, uid);
        ZyUserInfo info = new ZyUserInfo();
        info.nick = nick;
        info.gender = 1;
        // test() subscribes to the returned Rx stream so the update runs; idle then drains what it
        // posted to the main looper.
        CoreFactory.getCore(IProfileCore.class).updateCurrentZyUserInfo(info).test();
        idle();
        return new String[] {name, String.valueOf(uid)};
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock; idleFor in the voice
     * step is the variant that moves time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The local store's chat with uid, or null while none exists yet, which several awaits poll
     * for.
     */
    private static Chat chatWith(long uid) {
        return HMR.getService(ChatStoreService.class).getChat(new User(uid));
    }

    /** The latest message's content type once it is archived (sent or received); null before. */
    private static Class<?> latestArchived(long uid) {
        Chat chat = chatWith(uid);
        // Each check guards the next call: no chat, no latest message, or a latest message in any
        // state but Archived all give null, so await keeps polling.
        if (chat == null || chat.getLatestMsg() == null || !(chat.getLatestMsg().getState() instanceof Archived)) {
            return null;
        }
        return chat.getLatestMsg().getContent().getClass();
    }

    private static ActivityController<PersonalChatActivity> openChat(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalChatActivity.class)
                .putExtra("extra_uid", uid).putExtra("KEY_EXTRA_TYPE", 1);
        // setup() runs create, start, resume and visible, so the views exist for the lookups that
        // follow.
        ActivityController<PersonalChatActivity> screen = Robolectric.buildActivity(PersonalChatActivity.class, intent).setup();
        // the partner's info (intimacy for the lock checks) has come once the title shows a name
        ActionBar bar = screen.get().findViewById(R.id.action_bar);
        await(() -> chatWith(uid) != null && bar.titleView.getText().length() > 0
                && CoreFactory.getCore(IImCore.class).getUnlockConfig() != null);
        return screen;
    }

    private static File picture() throws Exception {
        // nanoTime makes each call write a new file in the app cache.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        // A blank 40×30 bitmap; the PNG format is lossless, so the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, and the point (5, 5) must fall inside the view's
        // bounds, which is why the press-to-speak button gets laid out before it is touched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aSendsTextImageAndVoiceAndBSeesThemInTheMessageTab() throws Exception {
        // B is made first and A last, so A is signed in when the chat with B opens.
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        String[] a = account("小A");
        long uidA = Long.parseLong(a[1]);

        ActivityController<PersonalChatActivity> screen = openChat(uidB);
        Activity chat = screen.get();
        await(() -> chatWith(uidB) != null);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        View send = chat.findViewById(R.id.btn_send);
        View more = chat.findViewById(R.id.btn_more);
        // With empty input only the more button shows; typing swaps it for the send button.
        assertEquals("empty input: the send button hides", View.GONE, send.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());
        // The text carries an emoticon code that B's screen later renders as one ImageSpan.
        input.setText("你好 /{wx");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, more.getVisibility());
        send.performClick();
        // The text counts as sent once the latest stored message to B is Archived with Text
        // content.
        await(() -> latestArchived(uidB) == Text.class);

        // the picture comes back from the album as a crop style hands it: one path as a String
        Intent picked = new Intent().putExtra("portrait_clip_key", picture().getPath());
        ((PersonalChatActivity) chat).onActivityResult(2010, Activity.RESULT_OK, picked);
        // The result goes straight into onActivityResult; once it is handled, the latest archived
        // message must be the picture.
        await(() -> latestArchived(uidB) == Image.class);

        // press to talk: the recorder writes its file, released after two seconds
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recording permission is granted before the mode button switches the input to
        // press-to-speak.
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        // Gives the not-yet-laid-out button a 200×60 box, so the touch at (5, 5) lands inside it.
        talk.layout(0, 0, 200, 60);
        touch(talk, MotionEvent.ACTION_DOWN);
        // The recorder's target file is read from its private field, so the test can write the
        // recording's content itself.
        File voice = ReflectionHelpers.getField(chat.findViewById(R.id.voice_recorder), "file");
        assertTrue(voice.getParentFile().isDirectory());
        // The file gets three bytes, and the shadow retriever reports 2000 ms for its path, so the
        // recorder finds a two-second clip.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[] {1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Moves the main looper's clock by two seconds, so the release comes after a held press
        // rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(talk, MotionEvent.ACTION_UP);
        await(() -> latestArchived(uidB) == Audio.class);
        ListView rows = chat.findViewById(R.id.list);
        // Text, picture and voice give three rows.
        assertEquals(3, rows.getAdapter().getCount());
        // The screen is torn down before the switch to B.
        screen.pause().stop().destroy();

        // After switching to B, the three messages from A arrive as three unread.
        signIn(b[0], uidB);
        await(() -> chatWith(uidA) != null && chatWith(uidA).getUnreadNum() == 3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_message).performClick();
        idle();
        ListView conversations = main.get().findViewById(R.id.conversation_list);
        // The tab expects two rows, with A's conversation at position 1.
        await(() -> conversations.getAdapter().getCount() == 2);
        View row = conversations.getAdapter().getView(1, null, conversations);
        assertEquals("小A", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The preview shows the newest message, the voice, by its label.
        assertEquals("[语音]", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        // Robolectric records the started activity instead of launching it, so the intent can be
        // checked for A's uid.
        conversations.performItemClick(row, 1, 1);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PersonalChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(uidA, opened.getLongExtra("extra_uid", 0));

        // The recorded intent then builds B's chat screen for real.
        Activity bChat = Robolectric.buildActivity(PersonalChatActivity.class, opened).setup().get();
        ListView bRows = bChat.findViewById(R.id.list);
        await(() -> bRows.getAdapter().getCount() == 3);
        // Opening the chat clears its unread count.
        assertEquals(0, chatWith(uidA).getUnreadNum());
        // Row 0 is the text, and its emoticon code must render as exactly one image span.
        TextView text = bRows.getAdapter().getView(0, null, bRows).findViewById(R.id.tv_chatcontent);
        assertEquals("the emoticon shows as a picture", 1,
                ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
        // a voice not played yet has its red dot, which goes when it is played
        View voiceRow = bRows.getAdapter().getView(2, null, bRows);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.red_dot).getVisibility());
        // The click plays the voice, and idle lets the row hide its dot.
        voiceRow.findViewById(R.id.tv_voice_view).performClick();
        idle();
        assertEquals(View.GONE, voiceRow.findViewById(R.id.red_dot).getVisibility());
        // a tap on the picture opens the image viewer over the chat's pictures
        bRows.getAdapter().getView(1, null, bRows).findViewById(R.id.tv_image_view).performClick();
        // The viewer's intent carries the chat's picture list: one picture sent gives one entry.
        Intent viewer = shadowOf(bChat).getNextStartedActivity();
        assertEquals(PhotoViewPagerDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getStringArrayListExtra("extra_list").size());
        Activity photos = Robolectric.buildActivity(PhotoViewPagerDisplayActivity.class, viewer).setup().get();
        idle();
        // The title bar's counter is not looked up by id, so every TextView child's text is
        // collected, and the list itself is the failure message.
        ViewGroup bar = photos.findViewById(R.id.title_bar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        assertTrue(titles.toString(), titles.contains("1/1"));
        // long-press the text, delete it, confirm
        View textRow = bRows.getAdapter().getView(0, null, bRows);
        textRow.findViewById(R.id.tv_chatcontent).performLongClick();
        idle();
        // The long-press menu is a popup window; its delete button opens the confirm dialog.
        View popupDelete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_delete);
        popupDelete.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two rows remain: the picture and the voice.
        await(() -> bRows.getAdapter().getCount() == 2);

        // back on the message tab, a long-press on the conversation deletes it after confirming
        conversations.getOnItemLongClickListener().onItemLongClick(conversations, row, 1, 1);
        // The listener was called directly with the row view built earlier and position 1, A's
        // conversation.
        AlertDialog deleteChat = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm text names the partner's nick.
        assertEquals("确定删除与小A的对话吗？", shadowOf(deleteChat).getMessage().toString());
        deleteChat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the chat from the store and leaves one row in the tab.
        await(() -> chatWith(uidA) == null && conversations.getAdapter().getCount() == 1);
    }

    @Test
    public void aPartnersNickShowsAgainAfterSigningInASecondTime() {
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        account("小A");
        // A, signed in last, sends B one text straight through ChatService with no completion, so
        // B has a conversation from A.
        HMR.getService(ChatService.class).send(new Message(new User(uidB), new Text("你好")), null);
        signIn(b[0], uidB);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_message).performClick();
        idle();
        ListView conversations = main.get().findViewById(R.id.conversation_list);
        // Holds once the tab has two rows and row 1's name is A's nick.
        Callable<Boolean> showsNick = () -> conversations.getAdapter().getCount() == 2 && "小A".equals(((TextView)
                conversations.getAdapter().getView(1, null, conversations).findViewById(R.id.tv_name)).getText().toString());
        await(showsNick);
        signIn(b[0], uidB); // signed out and in again, the same screen
        // The same activity must show the nick again after the second sign-in.
        await(showsNick);
        main.pause().stop().destroy();
    }

    @Test
    public void bsLikeMeRowShowsAsLikeAndOpensTheList() {
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        String[] a = account("小A");
        // A likes B through the like core; test() subscribes so the request runs.
        CoreFactory.getCore(ILikeCore.class).sendLike(Long.parseLong(a[1]), uidB, 1, 0, 0).test();
        idle();
        // the like raised the pair's intimacy: A's chat with B shows it on the intimacy bar
        ActivityController<PersonalChatActivity> chat = openChat(uidB);
        View intimacy = chat.get().findViewById(R.id.seekbar);
        // The intimacy bar appears once the partner's info has arrived.
        await(() -> intimacy.getVisibility() == View.VISIBLE);
        // After one like, the bar reads 10 out of 100.
        assertEquals("10/100", ((TextView) intimacy.findViewById(R.id.intimacy_value)).getText().toString());
        chat.pause().stop().destroy();

        signIn(b[0], uidB);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_message).performClick();
        idle();
        TextView likeText = main.get().findViewById(R.id.tv_sub_title);
        await(() -> "小A喜欢了你".equals(likeText.getText().toString()));
        // One like gives an unread count of 1.
        assertEquals("1", ((TextView) main.get().findViewById(R.id.tv_unread)).getText().toString());
        ((View) likeText.getParent()).performClick();
        // The like row is the sub-title's parent, and clicking it must start LikeListActivity.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), opened.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(LikeListActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_like_list);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 1080×1920 before getChildAt(0).
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("小A", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aMessageToABlockerIsMarkedFailedAndResentByItsMark() throws Exception {
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        String[] a = account("小A");
        long uidA = Long.parseLong(a[1]);
        // B signs in and blocks A, then A signs in again to send.
        signIn(b[0], uidB);
        block(uidA, true);
        signIn(a[0], uidA);

        ActivityController<PersonalChatActivity> screen = openChat(uidB);
        await(() -> chatWith(uidB) != null);
        ((EditText) screen.get().findViewById(R.id.et_sendmessage)).setText("在吗");
        screen.get().findViewById(R.id.btn_send).performClick();
        // The send is refused, and the latest message takes the Failed state.
        await(() -> chatWith(uidB).getLatestMsg() != null && chatWith(uidB).getLatestMsg().getState() instanceof Failed);
        // the failure's completion comes to the main thread after the state is set
        await(() -> ShadowToast.showedToast("对方已将你拉黑，消息发送失败"));
        ListView rows = screen.get().findViewById(R.id.list);
        View row = rows.getAdapter().getView(0, null, rows);
        // The only row shows the failed-status mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());

        screen.pause().stop().destroy();

        signIn(b[0], uidB);
        // B lifts the block before A retries.
        block(uidA, false);
        signIn(a[0], uidA);
        // the failed message keeps its mark in a new chat screen; tapping the mark sends it again
        screen = openChat(uidB);
        rows = screen.get().findViewById(R.id.list);
        // rows was reassigned above, so the lambdas capture this effectively final copy.
        ListView shown = rows;
        // The failed message is read back from the store into the new screen.
        await(() -> shown.getAdapter().getCount() == 1);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
        // Tapping the mark sends again, and the adapter's message turns Archived.
        row.findViewById(R.id.msg_status).performClick();
        await(() -> ((Message) shown.getAdapter().getItem(0)).getState() instanceof Archived);
        // the chat store's latest message (the message tab's row) shows it sent too
        await(() -> latestArchived(uidB) == Text.class);
        screen.pause().stop().destroy();
    }

    @Test
    public void aFailedMessagesErrorTextReadsBackFromTheStoreUnchanged() {
        long uid = Long.parseLong(account("小A")[1]);
        // A chat with the signed-in user's own uid, stored first so messages can be added to it.
        Chat chat = new Chat(new User(uid), null, 0L, null, System.currentTimeMillis());
        HMR.getService(ChatStoreService.class).addChat(chat, null);
        // Each failed message stores one of these descriptions, and each must read back exactly as
        // stored.
        String[] descs = {"time_out", ""};
        for (int i = 0; i < 2; i++) {
            Message message = new Message(new User(uid), new Text("t"));
            // Fixed uuids and timestamps one millisecond apart make failed1 the latest message.
            message.setUuid("failed" + i);
            message.setSender(HMR.getMe());
            message.setTimestamp(chat.getTimestamp() + i);
            message.setState(new Failed(new com.syroren.im.Error(1005, descs[i])));
            HMR.getService(ChatStoreService.class).addOrUpdateMessage(chat, message, null);
        }
        // Waits until the second write shows as the chat's latest message.
        await(() -> chat.getLatestMsg() != null && "failed1".equals(chat.getLatestMsg().getUuid()));
        // the chat screen reads them back from the database
        ActivityController<PersonalChatActivity> screen = openChat(uid);
        ListView rows = screen.get().findViewById(R.id.list);
        // Both messages are loaded from the database in timestamp order, so row i matches
        // descs[i].
        await(() -> rows.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(descs[i], ((Failed) ((Message) rows.getAdapter().getItem(i)).getState()).error.desc);
        }
        screen.pause().stop().destroy();
    }

    /**
     * null means no active network, and any other value is a connected network of that
     * ConnectivityManager type. The broadcast is what listeners react to, and idle lets their
     * handlers run before the caller checks the bar.
     */
    private static void network(Integer type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void theNoNetworkBarShowsWhileTheNetworkIsGone() {
        // the core watches the application it was created with: an earlier test's, as the tests share one process
        ReflectionHelpers.<Map<?, ?>>getStaticField(CoreFactory.class, "cores").remove(IConnectivityCore.class);
        // Clearing both caches and then calling getConnectivityCore rebuilds the core on this
        // test's application, before any screen subscribes to it.
        ReflectionHelpers.setStaticField(CoreManager.class, "connectivityCore", null);
        CoreManager.getConnectivityCore();
        String[] a = account("小A");
        // A chat with oneself is enough, since only the no-network bar is checked.
        ActivityController<PersonalChatActivity> screen = openChat(Long.parseLong(a[1]));
        View bar = screen.get().findViewById(R.id.no_network_view);
        // No network shows the bar; wifi and mobile each hide it.
        network(null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(View.GONE, bar.getVisibility());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(View.GONE, bar.getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void aTimeShowsOverAMessageMoreThanFiveMinutesAfterThePreviousOne() {
        String[] a = account("小A");
        ActivityController<PersonalChatActivity> screen = openChat(Long.parseLong(a[1]));
        // The adapter is built apart from the screen's list and fed messages directly.
        MessagesAdapter adapter = new MessagesAdapter(screen.get());
        // Four times an hour ago; their gaps from the previous message are 60 s, 301 s (361−60)
        // and 299 s (660−361).
        long t0 = System.currentTimeMillis() - 3600_000;
        List<Message> messages = new ArrayList<>();
        for (long at : new long[] {t0, t0 + 60_000, t0 + 361_000, t0 + 660_000}) {
            Message message = new Message(new User(1), new Text("t"));
            message.setSender(HMR.getMe());
            message.setTimestamp(at);
            messages.add(message);
        }
        adapter.prependMessages(messages);
        int[] shown = new int[4];
        for (int i = 0; i < 4; i++) {
            // getView with no convert view and a null parent inflates a fresh row for each
            // position.
            TextView time = adapter.getView(i, null, null).findViewById(R.id.timestamp);
            shown[i] = time.getVisibility();
        }
        // The first row shows its time; after that only gaps over five minutes do: 60 s hides, 301
        // s shows, 299 s hides.
        assertEquals(View.VISIBLE, shown[0]);
        assertEquals("one minute later: no time", View.GONE, shown[1]);
        assertEquals(View.VISIBLE, shown[2]);
        assertEquals("299 s later", View.GONE, shown[3]);
        screen.pause().stop().destroy();
    }

    @Test
    public void theChatShowsTwentyMessagesAndOlderOnesOnPullingDown() {
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        account("小A");
        // One-element array as a counter the anonymous completion can change.
        int[] sent = new int[1];
        // 25 texts numbered 第1条 to 第25条 in send order.
        for (int i = 1; i <= 25; i++) {
            HMR.getService(ChatService.class).send(new Message(new User(uidB), new Text("第" + i + "条")),
                    new HMR.Completion() {
                        @Override
                        public void onSuccess() {
                            sent[0]++;
                        }

                        @Override
                        public void onFailed(com.syroren.im.Error error) {
                        }
                    });
        }
        await(() -> sent[0] == 25);

        ActivityController<PersonalChatActivity> screen = openChat(uidB);
        ListView rows = screen.get().findViewById(R.id.list);
        // the newest 20 come first: the list starts at the sixth
        await(() -> rows.getAdapter().getCount() == 20 && "第6条".equals(firstText(rows)));
        SmartRefreshLayout pull = screen.get().findViewById(R.id.swipeLayout);
        // autoRefresh triggers the pull-down load, which brings in the five older messages at the
        // top.
        pull.autoRefresh();
        await(() -> rows.getAdapter().getCount() == 25 && "第1条".equals(firstText(rows)));
        // A second pull finds nothing older and shows the no-more-messages toast.
        pull.autoRefresh();
        await(() -> ShadowToast.showedToast("没有更多消息了"));
        screen.pause().stop().destroy();
    }

    private static String firstText(ListView rows) {
        // Assumes row 0 holds a Text, which is true of every message in that test.
        return ((Text) ((Message) rows.getAdapter().getItem(0)).getContent()).getText();
    }

    private static void block(long uid, boolean block) {
        // Written by the completion: the string ok on success, the Error on failure.
        final Object[] done = new Object[1];
        HMR.Completion completion = new HMR.Completion() {
            @Override
            public void onSuccess() {
                done[0] = "ok";
            }

            @Override
            public void onFailed(com.syroren.im.Error error) {
                done[0] = error;
            }
        };
        if (block) {
            HMR.getService(BlacklistService.class).block(new User(uid), completion);
        } else {
            HMR.getService(BlacklistService.class).unblock(new User(uid), completion);
        }
        await(() -> done[0] != null);
        // On failure the Error appears here as the actual value.
        assertEquals("ok", done[0]);
    }

    @Test
    public void aReportsBFromTheMoreMenuWithAScreenshot() throws Exception {
        // the upload goes to the storage stand-in, at the address the setting gives
        Bs2StorageServer storage = new Bs2StorageServer();
        // start() returns the server's address, which is saved under the upload core's key so the
        // report's upload goes there.
        CommonPref.instance().putString(UploadBs2CoreImpl.KEY_SERVER_ADDR, storage.start());
        String[] b = account("小B");
        long uidB = Long.parseLong(b[1]);
        account("小A");
        ActivityController<PersonalChatActivity> screen = openChat(uidB);
        View root = screen.get().findViewById(R.id.chatactivity_layout);
        // Laid out at 720×1280, so the screen has a size to capture.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        ((ActionBar) screen.get().findViewById(R.id.action_bar)).getRightView().performClick();
        // The right action-bar button opens a popup menu; its report item opens a list dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_report).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first reason in the list.
        shadowOf(choices).clickOnItem(0);
        // Waiting for either toast lets a failed upload end at the assertion below instead of on a
        // wait that never finishes.
        await(() -> ShadowToast.showedToast("举报成功") || ShadowToast.showedToast("举报失败"));
        assertTrue(ShadowToast.showedToast("举报成功"));
        screen.pause().stop().destroy();
        // Stopped only after the report result is in.
        storage.stop();
    }

    /** A voice the server refuses, or sends only part of, is not kept as the message's audio. */
    @Test
    public void aVoiceDownloadThatFailsLeavesNothingCached() throws Exception {
        // Paths containing missing get a 404. Others announce 1000 bytes but send 10 and close, so
        // the body is cut short.
        HttpServer server = LoopbackHttp.start(exchange -> {
            if (exchange.getRequestURI().getPath().contains("missing")) {
                LoopbackHttp.reply(exchange, 404, "not found".getBytes());
            } else {
                exchange.sendResponseHeaders(200, 1000);
                exchange.getResponseBody().write(new byte[10]);
                exchange.close();
            }
        });
        // nanoTime keeps both names new, so no file left from an earlier run can affect the check.
        String[] names = {"missing" + System.nanoTime() + ".aac", "cut" + System.nanoTime() + ".aac"};
        for (String name : names) {
            // The check below looks for each name under AppEnv's root directory.
            CIMChatRowVoicePlayer.getInstance(RuntimeEnvironment.getApplication())
                    .play("http://" + LoopbackHttp.hostPort(server) + "/voice/" + name, name, null);
        }
        // One second for both downloads to end before the server stops.
        Thread.sleep(1000);
        server.stop(0);
        for (String name : names) {
            assertFalse(name, new File(AppEnv.getInstance().getRootDir(), name).exists());
        }
    }

    /** The like list's tag cloud, expanded, keeps one arrow and one more view however often it is measured. */
    @Test
    public void anExpandedTagCloudMeasuredAgainKeepsItsViews() {
        // Two tags, expanded and measured at 1000 px wide; the child count after the first pass is
        // the baseline.
        TagCloudView cloud = new TagCloudView(RuntimeEnvironment.getApplication());
        cloud.setTags(Arrays.asList(new TagCloudView.TagBean(1, null, "唱歌"), new TagCloudView.TagBean(1, null, "跳舞")));
        cloud.setExpanded(true);
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        cloud.measure(width, View.MeasureSpec.UNSPECIFIED);
        int views = cloud.getChildCount();
        // forceLayout makes the second measure run onMeasure again instead of reusing the cached
        // size for the same specs.
        cloud.forceLayout();
        cloud.measure(width, View.MeasureSpec.UNSPECIFIED);
        assertEquals(views, cloud.getChildCount());
    }
}
