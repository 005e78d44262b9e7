package com.yy.mobile.plugin.dreamerhome.utils;

import android.content.Context;

import com.yy.common.util.AppEnv;

import java.io.File;

/** The app's own folders. */
public class FileUtils {

    private static final FileUtils INSTANCE = new FileUtils();

    private File chatDir;

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /** Makes (if needed) the folder of the chat between me and target: its recorded voices. */
    public File initChatDir(String me, String target, Context context) {
        chatDir = new File(new File(AppEnv.getInstance().getRootDir(), "chat"), me + File.separator + target);
        if (!chatDir.isDirectory()) {
            chatDir.mkdirs();
        }
        return chatDir;
    }

    /** The folder initChatDir made last; null before. */
    public File getChatDir() {
        return chatDir;
    }
}
