/*
 * Constants only: request codes, result codes, intent extra keys, file names and two nested code
 * sets. The request codes, result codes and shared key strings hold the same values as in
 * PhotoConstant, so an extra written under one class's key is read under the other's.
 */
package com.yy.core.consts;

/**
 * 选择拍照或相册中Activity传递的属性
 */
public class PictureTakerConstant {

    /** 选择, 启动相机的Activity的请求码 */
    public static final int CODE_REQUEST_CAMERA = 2011;

    /** 选择, 获取相册的Acivity的请求码 */
    public static final int CODE_REQUEST_GALLERY = 2010;

    /** 选择, 获取照相机的Activity在结束页回调中, resultCode*/
    public static final int CODE_RESULT_CAMERA = 3010;

    /** 选择, 获取相册的Activity在结束页回调中, resultCode*/
    public static final int CODE_RESULT_GALLERY = 3011;

    /** 上层Acitivty传入过来, 编辑图片的地址*/
    public static final String EDIT_PHOTO_PATH_KEY = "edit_photo_path_key";

    /** 上层Acitivty传入过来, 拍照的方式 {@link PictureTakerConstant.Method}*/
    public static final String TAKE_PHOTO_METHOD_KEY = "take_photo_method_key";

    /** 内部Acitivty方法之间, 传递的key*/
    public static final String ACT_EXTRA_KEY_SELECTED = "act_extra_key_selected";

    //显示Acitivty的样式key
    public static final String ACT_STYLE_KEY = "act_style_key";

    /**
     * Values stored under TAKE_PHOTO_METHOD_KEY. The numbers are not in declaration order: album
     * is 3 and other is 2.
     */
    public interface Method {
        //用于标记传递进来的参数 key
        int METHOD_CAMERA = 1;
        int METHOD_ALBUM = 3;
        int METHOD_VIDEO = 4;
        int METHOD_OTHER = 2;
    }

    /**
     * Values stored under ACT_STYLE_KEY, plain 1 through 5.
     */
    public interface Style {
        //用于标记传递进来的参数 key
        int STYLE_ONE = 1;
        int STYLE_TWO = 2;
        int STYLE_THREE = 3;
        int STYLE_FOUR= 4;
        int STYLE_FIVE = 5;
    }

    /**  图片选择数量key*/
    public static final String ACT_COUNT_KEY = "act_count_key";

    public static final String PORTRAIT_CLIP_KEY = "portrait_clip_key";

    //图片资源路径回调key
    public static final String RESULT_PATH_KEY = "result_path_key";

    public static final int DEFAULT_PICK_MODE = 2;

    /**
     * A single fixed file name, so every use of it names the same temporary file.
     */
    public static final String TEMP_PICTURE_FILE_NAME = "picture_taker_temp.jpg";

    public static final String PICTURE_FILE_PREFIX = "picture_";

    /**
     * 记录调用系统相机拍照时, 返回的原始路径
     */
    public static final String TAKE_PHOTO_FILE_PATH = "take_photo_file_path";
}
