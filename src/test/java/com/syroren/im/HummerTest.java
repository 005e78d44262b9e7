/*
 * Drives the chat SDK end to end under Robolectric. Each test registers fresh accounts with the
 * auth SDK, signs them in through HmrSignIn, which waits until the SDK is Opened for that uid, and
 * then calls the chat, store, blacklist and database services got from HMR.getService. Results of
 * the SDK's asynchronous completions land in Outcome objects, and the test waits on them by
 * running the main looper. Some tests edit a user's SQLite file while the SDK is Closed, then sign
 * in again to see what opening does with that data. After every test the user is signed out and
 * the SDK is waited on until it is Closed again.
 */
package com.syroren.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syroren.im.HmrSignIn.await;
import static com.syroren.im.HmrSignIn.signIn;
import static com.syroren.im.HmrSignIn.signOut;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.ChatStoreService;
import com.yy.mobile.EventCenter;
import com.yy.udbauth.AuthSDK;
import com.yy.yylogger.Logger;
import com.yy.yylogger.utils.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.auth.AuthCore;
import core.event.OpenHummerSuccessEventArgs;
import core.im.HummerStarter;
import io.reactivex.disposables.Disposable;

/**
 * The chat SDK as the app runs it: opened on sign-in (HummerStarter), over the in-process chat
 * server, closed on sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class HummerTest {
    /**
     * Counter shared by all tests in the JVM. Together with System.nanoTime it keeps account names
     * unique, so a name is never registered twice in one run.
     */
    private static int next;

    @After
    public void tearDown() {
        // The wait for Closed in signOut means the next test starts with no SDK session open.
        signOut();
    }

    /** Registers a new account; returns its uid. */
    private static long account(String[] name) {
        // The name goes back through the one-element array because the method's return value is
        // already the uid.
        name[0] = "hmr" + (++next) + "_" + System.nanoTime();
        return AuthSDK.register(name[0], null, "pw");
    }

    /** The outcome of one completion: null while pending, then "ok" or the error. */
    private static class Outcome<T> implements HMR.Completion, HMR.CompletionArg<T> {
        /**
         * Volatile, so a write from a callback on another thread is seen by the polling loop in
         * get.
         */
        volatile Object result;
        volatile T value;

        @Override
        public void onSuccess() {
            result = "ok";
        }

        @Override
        public void onSuccess(T v) {
            // Value is written before result. Because result is volatile, a reader that sees
            // result non-null also sees value.
            value = v;
            result = "ok";
        }

        @Override
        public void onFailed(Error error) {
            result = error;
        }

        /**
         * Polls through HmrSignIn.await, which runs the main looper until the SDK calls back. It
         * fails the test after 15 seconds if no callback came.
         */
        Object get() {
            await(() -> result != null);
            return result;
        }
    }

    private static void send(long to, String text) {
        Outcome<Void> sent = new Outcome<>();
        HMR.getService(ChatService.class).send(new Message(new User(to), new Text(text)), sent);
        // The send is only accepted as done once the SDK reports success, so later steps see the
        // message stored.
        assertEquals("ok", sent.get());
    }

    private static ChatStoreService store() {
        return HMR.getService(ChatStoreService.class);
    }

    private static List<String> texts(List<Message> messages) {
        List<String> texts = new ArrayList<>();
        for (Message m : messages) texts.add(((Text) m.getContent()).getText());
        return texts;
    }

    private static File dbFile(long uid) {
        // Same path the SDK uses for this user's database; the tests read and write that file
        // directly.
        return RuntimeEnvironment.getApplication().getDatabasePath("hmr_1_product_dreamer_" + uid + ".db");
    }

    @Test
    public void aTextFromAReachesBAfterBSignsIn() {
        String[] a = new String[1], b = new String[1];
        long uidA = account(a), uidB = account(b);
        List<Object> opened = new ArrayList<>();
        // Records the uid of every successful SDK open, so the test can wait for A's own session
        // before sending.
        Disposable events = EventCenter.getDefault().register(OpenHummerSuccessEventArgs.class)
                .subscribe(e -> opened.add(e.userId));

        signIn(a[0], uidA);
        await(() -> opened.contains(uidA));
        // B is not signed in yet, so the text has to be kept for B and fetched when B's session
        // opens.
        send(uidB, "你好，B");
        // signIn signs A out first, so from here the store belongs to B and the chat is keyed by
        // A.
        signIn(b[0], uidB);

        await(() -> store().getChat(new User(uidA)) != null && store().getChat(new User(uidA)).getUnreadNum() == 1);
        Chat chat = store().getChat(new User(uidA));
        assertEquals(1, chat.getUnreadNum());
        assertEquals("你好，B", ((Text) chat.getLatestMsg().getContent()).getText());
        assertTrue(chat.getLatestMsg().getState() instanceof Archived);
        // B's pulled seq id is kept in B's own SDK preferences
        SharedPreferences prefsB = RuntimeEnvironment.getApplication()
                .getSharedPreferences("hmr_1_" + uidB + "_cn_product_dreamer", 0);
        // After B has pulled the single message, the stored sequence id is expected to be 1.
        await(() -> prefsB.getLong("local_sequence_id", -1) == 1);

        // The anonymous subclass hands itself to resetUnread in its instance initializer, then get
        // waits for the callback.
        assertEquals("ok", new Outcome<Void>() {{ store().resetUnread(chat, this); }}.get());
        assertEquals(0, store().getChat(new User(uidA)).getUnreadNum());

        // B sends three replies to A. The chat now holds, oldest first: 你好，B, 回复1, 回复2, 回复3.
        for (int i = 1; i <= 3; i++) send(uidA, "回复" + i);
        Outcome<List<Message>> newest = new Outcome<>();
        // A limit of 2 returns the two newest messages in ascending order: 回复2, 回复3.
        store().fetchMessages(chat, new FetchingClauses().setLimit(2), newest);
        assertEquals("ok", newest.get());
        assertEquals(Arrays.asList("回复2", "回复3"), texts(newest.value));
        Outcome<List<Message>> older = new Outcome<>();
        // Paging back from 回复2, the first message of the last page, yields the two older ones:
        // 你好，B, 回复1.
        store().fetchMessages(chat, new FetchingClauses().setBeforeMessage(newest.value.get(0)), older);
        assertEquals("ok", older.get());
        assertEquals(Arrays.asList("你好，B", "回复1"), texts(older.value));
        events.dispose();
    }

    @Test
    public void anImageIsUploadedToTheStoreAndReachesTheReceiverByItsAddress() throws Exception {
        String[] a = new String[1], b = new String[1];
        long uidA = account(a), uidB = account(b);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 40x30 PNG, so the image content has a file and a width to report.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signIn(a[0], uidA);
        Image image = Image.createImage(png.getPath());
        Outcome<Void> sent = new Outcome<>();
        HMR.getService(ChatService.class).send(new Message(new User(uidB), image), sent);
        assertEquals("ok", sent.get());
        // After a successful send, the image's address points into the local upload store, not the
        // source file.
        assertTrue(image.originUrl.startsWith("file:"));
        assertTrue(image.originUrl.contains("hmr_oss"));

        signIn(b[0], uidB);
        await(() -> store().getChat(new User(uidA)) != null);
        Image received = (Image) store().getChat(new User(uidA)).getLatestMsg().getContent();
        // The receiver gets the uploaded address and size, not a copy of the file.
        assertEquals(image.originUrl, received.originUrl);
        assertEquals(40, received.width);
    }

    @Test
    public void aStartThatFindsAnAccountSignedInOpensTheSdkForIt() {
        String[] a = new String[1];
        long uidA = account(a);
        signIn(a[0], uidA);
        // Subscribed after signIn, so only an open caused by HummerStarter.start is recorded.
        List<Long> opened = new ArrayList<>();
        Disposable events = EventCenter.getDefault().register(OpenHummerSuccessEventArgs.class)
                .subscribe(e -> opened.add(e.userId));

        HummerStarter.start(RuntimeEnvironment.getApplication());

        await(() -> opened.contains(uidA) && HMR.getState() == HMR.State.Opened);
        events.dispose();
    }

    @Test
    public void aBlockedUserIsListedAndCannotSend() {
        String[] a = new String[1], b = new String[1];
        long uidA = account(a), uidB = account(b);
        signIn(a[0], uidA);

        // Block is an asynchronous call, so the test waits for its completion before querying the
        // blacklist.
        assertEquals("ok", new Outcome<Void>() {{
            HMR.getService(BlacklistService.class).block(new User(uidB), this);
        }}.get());
        Outcome<Boolean> blocked = new Outcome<>();
        HMR.getService(BlacklistService.class).isBlocked(new User(uidB), blocked);
        assertEquals("ok", blocked.get());
        assertTrue(blocked.value);
        Outcome<List<User>> list = new Outcome<>();
        HMR.getService(BlacklistService.class).listBlacklist(list);
        assertEquals("ok", list.get());
        // The comparison relies on User equality, since the listed entry is a different instance
        // from the one passed to block.
        assertEquals(Arrays.asList(new User(uidB)), list.value);

        signIn(b[0], uidB);
        Outcome<Void> refused = new Outcome<>();
        HMR.getService(ChatService.class).send(new Message(new User(uidA), new Text("在吗")), refused);
        // B's send to the user who blocked B is expected to fail with error code 3001.
        assertEquals(3001, ((Error) refused.get()).code);
        // the unsent message stays in B's chat, marked failed
        await(() -> store().getChat(new User(uidA)) != null
                && store().getChat(new User(uidA)).getLatestMsg().getState() instanceof Failed);
    }

    @Test
    public void openingTheDatabaseWithNoUserSignedInFailsWith1011() {
        // No account is signed in by this test. The service is cast so its openService can be
        // called directly, with the completion wrapped under the tag "test".
        Outcome<Void> opened = new Outcome<>();
        ((ServiceProvider.Service) HMR.getService(DBService.class)).openService(new RichCompletion(opened, "test"));
        assertEquals(1011, ((Error) opened.get()).code);
    }

    @Test
    public void openDropsChatsWithIllegalIdsAndFailsPendingMessages() {
        String[] a = new String[1], b = new String[1];
        long uidA = account(a), uidB = account(b);
        signIn(a[0], uidA);
        send(uidB, "第一条");
        // A is signed out and the SDK waited on until Closed, so the edits below do not race the
        // SDK's own writes.
        AuthCore.getInstance().logout();
        await(() -> HMR.getState() == HMR.State.Closed);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile(uidA).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues bogus = new ContentValues();
        // "bogus_id" is not in the user_<uid> form the other rows use, so opening should drop this
        // index row.
        bogus.put("name", "bogus_id");
        bogus.put("unread_num", 0);
        bogus.put("timestamp", 0);
        db.insert("conversation_indexes", null, bogus);
        ContentValues pending = new ContentValues();
        pending.put("key", "pending-1");
        pending.put("type", "chat_message");
        // The row is in the stored message JSON format, left in the Delivering state as if the
        // send never finished.
        pending.put("content", "{\"uuid\":\"pending-1\",\"ts\":5,\"sender\":\"user_" + uidA + "\",\"receiver\":\"user_"
                + uidB + "\",\"state\":\"Delivering\",\"contentType\":0,\"content\":\"没发出去\"}");
        pending.put("deleted", false);
        pending.put("ts", 5);
        db.insert("pending_chat_messages", null, pending);
        db.close();

        signIn(a[0], uidA);
        // On reopening, the pending message is failed with code -1 and becomes the chat's latest
        // message.
        await(() -> store().getChat(new User(uidB)).getLatestMsg().getState() instanceof Failed);
        Failed failed = (Failed) store().getChat(new User(uidB)).getLatestMsg().getState();
        assertEquals(-1, failed.error.code);
        // Only the chat with B survives: the bogus index row is gone from memory and from disk,
        // and the pending table is emptied.
        assertEquals(1, store().getChats().size());
        db = SQLiteDatabase.openDatabase(dbFile(uidA).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertFalse(rows(db, "SELECT name FROM conversation_indexes WHERE name = 'bogus_id'"));
        assertFalse(rows(db, "SELECT key FROM pending_chat_messages"));
        db.close();
    }

    private static boolean rows(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // Only reports whether any row matched. The cursor is closed by try-with-resources.
            return c.getCount() > 0;
        }
    }

    @Test
    public void aVersion1ConversationTableIsUpgraded() {
        String[] a = new String[1];
        long uidA = account(a);
        // Never registered as an account; only the rows written below name this uid.
        long uidB = 777001;
        File file = dbFile(uidA);
        // The databases folder may not exist yet, since the SDK has never opened a database for A.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version-1 layout: the index has only name and extra, and each chat's messages sit in its
        // own table named after the chat.
        db.execSQL("CREATE TABLE conversation_indexes (name VARCHAR PRIMARY KEY, extra VARCHAR)");
        db.execSQL("INSERT INTO conversation_indexes (name) VALUES ('user_" + uidB + "')");
        db.execSQL("CREATE TABLE conversation_user_" + uidB + " (key VARCHAR PRIMARY KEY, type VARCHAR NOT NULL, "
                + "content VARCHAR NOT NULL, deleted BOOLEAN NOT NULL, ts BIGINT NOT NULL)");
        db.execSQL("INSERT INTO conversation_user_" + uidB + " VALUES ('old-1', 'hmr_text_message', '{\"uuid\":\"old-1\","
                + "\"ts\":42,\"sender\":\"user_" + uidB + "\",\"receiver\":\"user_" + uidA
                + "\",\"state\":\"Archived\",\"text\":\"旧消息\"}', 0, 42)");
        // The schema version is set to 1 so that the SDK's next open runs its upgrade.
        db.setVersion(1);
        db.close();

        signIn(a[0], uidA);

        Chat chat = store().getChat(new User(uidB));
        assertNotNull(chat);
        assertEquals("旧消息", ((Text) chat.getLatestMsg().getContent()).getText());
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // After the upgrade the schema is at version 2 and the index carries a latest_msg column,
        // filled from the old message.
        assertEquals(2, db.getVersion());
        assertTrue(rows(db, "SELECT latest_msg FROM conversation_indexes WHERE latest_msg LIKE '%旧消息%'"));
        db.close();
    }

    @Test
    public void theSdkLogReachesItsLogFile() throws Exception {
        String[] a = new String[1];
        long uidA = account(a);
        signIn(a[0], uidA);
        Logger.warn("no such module", "a tag never registered is not written");
        File log = new File(StorageUtils.getStorageDir(Logger.getContext()), "yylogger/log/Hummer.log");
        // The log file exists only once the logger's delayed writer has run, so the test waits for
        // a line naming the signed-in uid.
        await(() -> log.isFile()
                && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("uid: " + uidA));
    }
}
