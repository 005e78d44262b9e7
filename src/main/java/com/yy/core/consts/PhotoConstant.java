package com.yy.core.consts;

/**
 * 选择拍照或相册中Activity传递的属性
 */
public class PhotoConstant {

    /** 选择, 启动相机的Activity的请求码 */
    public static final int CODE_REQUEST_CAMERA = 2011;

    /** 选择, 获取相册的Acivity的请求码 */
    public static final int CODE_REQUEST_GALLERY = 2010;

    /** 选择, 获取照相机的Activity在结束页回调中, resultCode*/
    public static final int CODE_RESULT_CAMERA = 3010;

    /** 选择, 获取相册的Activity在结束页回调中, resultCode*/
    public static final int CODE_RESULT_GALLERY = 3011;

    /** 上层Acitivty传入过来, 拍照的方式 {@link Method}*/
    public static final String TAKE_PHOTO_METHOD_KEY = "take_photo_method_key";

    /** 头像剪切 */
    public static final String PORTRAIT_CLIP_KEY = "portrait_clip_key";

    //外部设置, 显示的主题key, 请看Style定义.
    public static final String ACT_STYLE_KEY = "act_style_key";

    //外部设置, 图片选择的最多数字.
    public static final String ACT_COUNT_KEY = "act_count_key";

    // 外部设置, 编辑图片的地址。
    public static final String EDIT_PHOTO_PATH_KEY = "edit_photo_path_key";

    // 内部传递, 已经选择的图片
    public static final String ACT_EXTRA_KEY_SELECTED = "act_extra_key_selected";

    /**
     * Values stored under TAKE_PHOTO_METHOD_KEY. They match PictureTakerConstant.Method, and the
     * keys are the same strings, so either class reads the same extra.
     */
    public interface Method {
        //用于标记传递进来的参数 key
        int METHOD_CAMERA = 1;
        int METHOD_ALBUM = 3;
        int METHOD_VIDEO = 4;
        int METHOD_OTHER = 2;
    }

    /**
     * Values stored under ACT_STYLE_KEY, from 1 to 5.
     */
    public interface Style {
        //用于标记传递进来的参数 key
        int STYLE_ONE = 1;
        int STYLE_TWO = 2;
        int STYLE_THREE = 3;
        int STYLE_FOUR= 4;
        int STYLE_FIVE = 5;
    }

    /**
     * Fixed upper limit of 9 selected pictures.
     */
    public static final int MAX_SELECT_COUNT = 9;
}
