package com.im.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.im.jni.ImServer;
import com.im.mobile.ImHandler;
import com.im.outlet.ImModule;
import com.im.outlet.group.ImGroup;
import com.im.outlet.imchat.GChat;
import com.im.outlet.imchat.ImChat;
import com.im.outlet.login.ImLogin;
import com.im.protocol.base.ImChatProtocol;
import com.yy.udbauth.AuthSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's part of the IM SDK (com.im), as a new user writes it: init the module, add a handler,
 * sign two users in (sign-in stand-in, then ImLogin with its token), user A sends user B a chat
 * message, B's handler is told, pulls and prints it; B posts in A's group and A's handler prints
 * it. Last, a login without a valid token is refused. Run: mvn -B -o test -Dtest=ImExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class ImExampleTest {

    /** The app's callbacks: one method per message id it wants. */
    static class ExampleHandler extends ImHandler {
        final List<String> lines = new ArrayList<>();
        int groupId;

        ExampleHandler() {
            super(Looper.getMainLooper());
        }

        private void print(String line) {
            System.out.println(line);
            lines.add(line);
        }

        @MessageHandler(30001)
        public void onLogin(int status) {
            print("登录结果: " + status + (status == ImServer.LOGIN_OK ? " (成功)" : " (失败)"));
        }

        @MessageHandler(message = 41008)
        public void onNewMsgNotify(long seqId, long seqIdEx) {
            ImChat.pullImMsg(seqIdEx, 0);
        }

        @MessageHandler(message = 41009)
        public void onPullImChatMsgRes(long result, long needMore,
                Map<Long, ImChatProtocol.ClientImChatMsgList> msgs) {
            for (ImChatProtocol.ClientImChatMsgList list : msgs.values()) {
                for (ImChatProtocol.ClientImChatMsg msg : list.msgList) {
                    print("用户 " + msg.receiverId + " 收到 " + msg.senderId + " 的消息: " + msg.content);
                }
            }
        }

        @MessageHandler(erb = 43023)
        public void onNewGroupNotify(int ec, int aliasId, int groupId, long uid) {
            this.groupId = groupId;
        }

        @MessageHandler(message = 41006)
        public void onRecvGChatMsg(long seqId, int groupId, int senderId, int unFrequency, int time,
                long msgId, String msg, String extern, int msgType) {
            print("群 " + groupId + " 成员收到 " + senderId + " 的群消息: " + msg);
        }
    }

    private final ExampleHandler handler = new ExampleHandler();

    @After
    public void tearDown() {
        ImModule.removeHandler(handler);
    }

    @Test
    public void twoUsersChat() {
        ImServer.get().reset();
        ImModule.init(RuntimeEnvironment.getApplication(), "Robolectric", "15", "example-device",
                1080, 0, null, true);
        ImModule.addHandler(handler);

        long a = signIn("example_a");
        long b = signIn("example_b");

        // A creates a group; B joins it and posts there; A's handler prints it.
        AuthSDK.loginByPassword("example_a", "pw123456");
        ImLogin.loginWithToken(a, "example_a", null, (byte) 1, 0, false, 1);
        idle();
        ImGroup.newGroup("周末约玩", "周末约玩", "", (short) 0, (short) 0, (short) 0, (short) 0, 0, "");
        idle();
        AuthSDK.loginByPassword("example_b", "pw123456");
        ImLogin.loginWithToken(b, "example_b", null, (byte) 1, 0, false, 1);
        idle();
        ImGroup.joinGroup(handler.groupId, "");
        GChat.sendGroupChatMsg(handler.groupId, 0, 1, "大家好，我是B", "", 0, null);
        idle();

        // A sends B a chat message; B's handler is told, pulls it and prints it.
        ImChat.sendChatMsg(a, b, 1, 0, "你好，B！", false, (byte) 0, (byte) 0, (byte) 0, null);
        idle();

        // Signed out of the sign-in stand-in, A has no valid token: the server refuses the login.
        AuthSDK.logout();
        ImLogin.loginWithToken(a, "example_a", null, (byte) 1, 0, false, 1);
        idle();
        assertEquals(Arrays.asList("登录结果: 0 (成功)", "登录结果: 0 (成功)",
                "群 " + handler.groupId + " 成员收到 " + b + " 的群消息: 大家好，我是B",
                "用户 " + b + " 收到 " + a + " 的消息: 你好，B！",
                "登录结果: " + ImServer.LOGIN_BAD_TOKEN + " (失败)"), handler.lines);
    }

    private static long signIn(String name) {
        return AuthSDK.register(name, null, "pw123456");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
