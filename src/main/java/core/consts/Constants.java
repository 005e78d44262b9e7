/*
 * Holds app-wide constants: a config version, an action string, a key string, and relative
 * directory paths built under the app folder name with the platform separator.
 */
package core.consts;

import java.io.File;

public class Constants {

    public static final int CONFIG_VERSION = 1;

    public static final String APP_DIR_NAME = "Dreamer";

    public static final String ACTION_TO_MAIN = "toMain";

    public static final String KEY_USER_HAS_DETAIL = "key_user_has_detail";

    /**
     * These paths are relative, so a caller must resolve them against a base directory; on
     * Android's '/' separator LOG_DIR is Dreamer/logs.
     */
    public static final String LOG_DIR = APP_DIR_NAME + File.separator + "logs";

    public static final String CONFIG_DIR = APP_DIR_NAME + File.separator + "config";

    public static final String AUDIO_DIR = APP_DIR_NAME + File.separator + "audio";

    public static final String SVGA_DIR = APP_DIR_NAME + File.separator + "svga";

    public static final String IMAGE_DIR = APP_DIR_NAME + File.separator + "image";

    public static final String VIDEO_DIR = APP_DIR_NAME + File.separator + "video";

    public static final String IM_DIR = APP_DIR_NAME + File.separator + "im";

    /**
     * This one is nested one level deeper, giving Dreamer/im/image.
     */
    public static final String IM_IMAGE_DIR = IM_DIR + File.separator + "image";

    public static final String IM_VOICE_DIR = IM_DIR + File.separator + "voice";
}
