/*
 * Shares a ShareModel to WeChat, WeChat Moments or QQ, or saves its image to the local gallery.
 * Callers open a SharePopupWindow through one of the show methods, and some of them also store an
 * IShareCallback. The popup's item click comes back through shareToPlatform, which either saves
 * the image or builds ShareSDK parameters and starts the platform share. Results reach the stored
 * callback from the ShareSDK listener. For WeChat they can also come from
 * checkShareResultOnRestart, which reads the resumed and pending flags that markResumed,
 * markPaused and resetShareState set.
 */
package com.yy.mobile.plugin.dreamerhome.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.yy.common.util.AppEnv;
import com.yy.core.consts.UrlConsts;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.TaskExecutor;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.share.ShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareController {
    public static final String SAVE_LOCAL = "save_local";
    public static final String PLATFORM_QQ = QQ.NAME;
    public static final String PLATFORM_WECHAT = Wechat.NAME;
    public static final String PLATFORM_WECHAT_MOMENTS = WechatMoments.NAME;
    private static final String TAG = "ShareController";
    /**
     * Created lazily on the first getInstance call and then reused, so the state fields below are
     * shared by every caller in the process.
     */
    private static ShareController instance;
    /**
     * Platform name of the last share that passed the client check; checkShareResultOnRestart uses
     * it to look up the Platform it reports, and resetShareState empties it.
     */
    private String currentSharePlatform;
    /**
     * Receives results of shares, saves and missing-client errors. It stays set until another
     * WithCallback method replaces it, so showShareDialog and shareSkillCard keep notifying
     * whatever callback was stored earlier.
     */
    private IShareCallback callback;
    /**
     * Set by markResumed and cleared by markPaused and resetShareState; it is checked 300 ms after
     * a restart to decide whether a WeChat share is reported as complete.
     */
    private boolean resumed;
    /**
     * True from the moment a WeChat or Moments share starts until checkShareResultOnRestart,
     * markResumed or resetShareState consumes it.
     */
    private boolean pendingWechatShare;

    private ShareController() {
    }

    public static ShareController getInstance() {
        if (instance == null) {
            instance = new ShareController();
        }
        return instance;
    }

    public void shareSkillCard(FragmentManager fm, String nickname, String skillName, String imageUrl, String gender) {
        ShareModel shareModel = new ShareModel();
        // Any gender other than exactly "男" gets "她", and a null gender throws here before the
        // popup is requested.
        String rec = gender.equals("男") ? "他" : "她";
        shareModel.setTitle(String.format("%s的%s的技能卡！快上小伙伴找%s玩！", nickname, skillName, rec));
        shareModel.setText("小伙伴，陪你妥妥哒");
        shareModel.setImageUrl(imageUrl);
        String versionCode = VersionUtil.getLocalVersion(AppEnv.getInstance().getAppContext()).getVersionName();
        // The uid value is the literal 0 and both values are wrapped in single quotes, so version
        // name 1.2.0 gives ?version='1.2.0'&uid='0'.
        String url = UrlConsts.SHARE_URL + "?version='" + versionCode + "'&uid='" + "0" + "'";
        shareModel.setUrl(url);
        showSharePopup(fm, shareModel);
    }

    public void showShareDialog(FragmentManager fm, ShareModel shareModel) {
        showSharePopup(fm, shareModel);
    }

    public void showShareDialogWithCallback(FragmentManager fm, ShareModel shareModel, IShareCallback callback) {
        showSharePopup(fm, shareModel);
        // The callback is stored after the popup is requested, so it is set even when no popup
        // appeared because one was already showing.
        this.callback = callback;
    }

    public void showShareDialogWithModeAndCallback(FragmentManager fm, ShareModel shareModel, int mode, boolean translucent, IShareCallback callback) {
        showSharePopupWithModeAndDim(fm, shareModel, mode, translucent);
        this.callback = callback;
    }

    public void showShareDialogWithShowAllAndCallback(FragmentManager fm, ShareModel shareModel, boolean showAll, IShareCallback callback) {
        // Unlike the other entry points, this one lets the caller pass showAll; false limits the
        // simple-mode grid to the two WeChat targets.
        showSharePopupInternal(fm, shareModel, showAll, SharePopupWindow.MODE_SIMPLE, true);
        this.callback = callback;
    }

    public void shareToPlatform(String str, ShareModel shareModel) {
        shareTo(str, shareModel);
    }

    public void checkShareResultOnRestart() {
        if (pendingWechatShare) {
            // The flag is cleared before scheduling, so a second restart cannot report the same
            // share twice.
            pendingWechatShare = false;

            // The check is delayed 300 ms so a markResumed call that arrives just after the
            // restart can set resumed first and suppress the report; only if the app is still not
            // marked resumed is the share treated as complete.
            TaskExecutor.executeDelayed(new TaskExecutor.Task() {
                @Override
                public void run() {
                    Logger2.info(TAG, "addListenerOnReStart" + " isResume=" + resumed + " mCurrentSharePlatform=" + currentSharePlatform, new Object[0]);
                    if (!resumed) {
                        // Nothing is reported without a callback or with an empty platform name,
                        // as after resetShareState.
                        if (callback != null && !CollectionUtils.isEmpty(currentSharePlatform)) {
                            Platform platform = ShareSDK.getPlatform(currentSharePlatform);
                            callback.onShareComplete(platform);

                        }
                    }
                }

            }, 300);
        }

    }

    public void markResumed() {
        // Resuming cancels any pending WeChat restart check, so once resume has run, that path
        // reports no completion.
        pendingWechatShare = false;
        resumed = true;
    }

    public void markPaused() {
        resumed = false;
    }

    public void resetShareState() {
        pendingWechatShare = false;
        resumed = false;
        currentSharePlatform = "";
    }

    private void showSharePopup(FragmentManager fm, ShareModel model) {
        showSharePopupInternal(fm, model, true, SharePopupWindow.MODE_SIMPLE, true);
    }

    private void showSharePopupWithMode(FragmentManager fm, ShareModel model, int mode) {
        showSharePopupInternal(fm, model, true, mode, true);
    }

    private void showSharePopupWithModeAndDim(FragmentManager fm, ShareModel shareModel, int mode, boolean dim) {
        showSharePopupInternal(fm, shareModel, true, mode, dim);
    }

    private void showSharePopupInternal(FragmentManager fm, ShareModel model, boolean showAll, int mode, boolean dim) {
        // The static flag, cleared in SharePopupWindow.onDestroyView, allows only one popup at a
        // time; calls made while one is up are ignored.
        if (!SharePopupWindow.isShowing) {
            SharePopupWindow.isShowing = true;
            SharePopupWindow fragment = SharePopupWindow.newInstanceWithModeAndShowAll(dim, model, showAll, mode);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, SharePopupWindow.FRAGMENT_TAG);
            // Allowing state loss lets the popup be added after the host has saved its state
            // instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    private void shareTo(String sharePlatform, ShareModel shareModel) {

        // An empty name, such as the one getSharePlatform returns for an unknown grid position,
        // ends the call without notifying the callback.
        if (TextUtils.isEmpty(sharePlatform)) {
            return;
        }
        if (sharePlatform.equals(SAVE_LOCAL)) {
            Context context = AppEnv.getInstance().getAppContext();
            // The model's image URL is used directly as a local file path for decoding; nothing is
            // downloaded.
            saveImageToGallery(context, shareModel.getImageUrl());
        } else {
            Platform sharePlatForm = ShareSDK.getPlatform(sharePlatform);
            // Only an installed client gets a share, and only then are the current platform and
            // the WeChat pending flag recorded.
            if (sharePlatForm.isClientValid()) {
                currentSharePlatform = sharePlatform;
                if (sharePlatform.equals(Wechat.NAME) || sharePlatform.equals(WechatMoments.NAME)) {
                    // WeChat shares are tracked for the restart check, which reports completion
                    // when the app returns without being marked resumed.
                    pendingWechatShare = true;
                }

                // A new listener is installed on every share; it forwards to whichever callback is
                // stored when the result arrives.
                sharePlatForm.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Logger2.info(TAG, "Share onComplete=====", new Object[0]);
                        if (callback != null) {
                            callback.onShareComplete(platform);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Logger2.info(TAG, "Share onError=====" + throwable.toString(), new Object[0]);
                        if (callback != null) {
                            callback.onShareError(platform);
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Logger2.info(TAG, "Share onCancel=====", new Object[0]);
                        if (callback != null) {
                            callback.onShareCancel(platform);
                        }
                    }
                });
                Platform.ShareParams shareParams = buildShareParams(sharePlatform, shareModel);
                Logger2.info(TAG, "shareParams=====" + shareParams.toString(), new Object[0]);
                sharePlatForm.share(shareParams);
            } else if (sharePlatform.equals(Wechat.NAME) || sharePlatform.equals(WechatMoments.NAME)) {
                CommonToast.showShort("手机未安装微信");
                if (callback != null) {
                    callback.onShareError(sharePlatForm);
                }
            } else if (sharePlatform.equals(QQ.NAME)) {
                CommonToast.showShort("手机未安装QQ");
                if (callback != null) {
                    callback.onShareError(sharePlatForm);
                }
            }
        }
    }

    private void reportShareStat(long timeStart, long timeEnd, String content) {
        if (content != null) {
            Property property = new Property();
            property.putString("key1", "" + timeEnd);
            property.putString("key2", "" + timeStart);
        }
    }

    private Platform.ShareParams buildShareParams(String platform, ShareModel shareModel) {
        //分享
        Platform.ShareParams shareParams = new Platform.ShareParams();
        int shareType;
        if (!TextUtils.isEmpty(shareModel.getImageUrl())) {
            shareType = Platform.SHARE_IMAGE;
            // Only http: and https: prefixes count as remote; anything else, such as
            // /sdcard/x.png, is passed as a local image path.
            if (shareModel.getImageUrl().startsWith("http:") || shareModel.getImageUrl().startsWith("https:")) {
                shareParams.setImageUrl(shareModel.getImageUrl());
            } else {
                shareParams.setImagePath(shareModel.getImageUrl());
            }
            if (!TextUtils.isEmpty(shareModel.getText())) {
                shareType = Platform.SHARE_WEBPAGE;
                // Moments receives only a title, never the text.
                if (platform.equals(PLATFORM_WECHAT_MOMENTS)) {
                    shareParams.setTitle(shareModel.getTitle() + "");
                } else {
                    shareParams.setTitle(shareModel.getTitle());
                    shareParams.setText(shareModel.getText());
                }
                // QQ takes the link as its title URL, while the other platforms take it as the
                // plain URL.
                if (platform.equals(PLATFORM_QQ)) {
                    shareParams.setTitleUrl(shareModel.getUrl());
                } else {
                    shareParams.setUrl(shareModel.getUrl());
                }
            }
            // Music takes precedence over video when both are set.
            if (!TextUtils.isEmpty(shareModel.getMusicUrl())) {
                shareType = Platform.SHARE_MUSIC;
            } else if (!TextUtils.isEmpty(shareModel.getVideoUrl())) {
                shareType = Platform.SHARE_VIDEO;
            }
        } else {
            shareType = Platform.SHARE_TEXT;
            if (platform.equals(PLATFORM_WECHAT_MOMENTS)) {
                shareParams.setTitle(shareModel.getTitle() + "");
            } else {
                shareParams.setTitle(shareModel.getTitle());
                shareParams.setText(shareModel.getText());
            }
        }
        shareParams.setShareType(shareType);

        Logger2.info(TAG, "shareParams shareType : " + shareParams.getShareType(), new Object[0]);

        return shareParams;
    }

    /**
     * Decodes the file at imageUri and writes it as a quality-100 JPEG named yyyyMMdd_HHmmss.jpg
     * into DCIM/Camera on external storage. On success the callback gets the store directory; on
     * any failure it gets the original path.
     */
    private void saveImageToGallery(Context context, String imageUri) {
        String fileName = System.currentTimeMillis() + ".png";
        String path = imageUri;
        Logger2.info("LogoView", "saveImage path" + path, new Object[0]);
        Logger2.info("LogoView", "saveImage name" + fileName, new Object[0]);

        try {
            FileOutputStream outputStream = null;
            Bitmap image = BitmapFactory.decodeFile(path);
            String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
            long dataTake = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String jpegName = format.format(new Date(dataTake)) + ".jpg";

            File file = new File(storePath, jpegName);
            try {
                // Creates the DCIM/Camera directory if it does not exist yet.
                file.getParentFile().mkdirs();
                outputStream = new FileOutputStream(file);
                // If the path could not be decoded, image is null and this call throws, which
                // lands in the catch below and reports the source path.
                image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // The media scanner broadcast makes the new file appear in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
                if (callback != null) {
                    // Success reports the directory, not the full file path.
                    callback.onShareMessage(storePath);
                }
            } catch (Exception e) {
                Logger2.info("LogoView", "saveImage Exception " + e, new Object[0]);
                if (callback != null) {
                    callback.onShareMessage(path);
                }
            } finally {
                // Closing runs after a failure too, so the callback can be called twice: once from
                // the catch and again here if closing fails.
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onShareMessage(path);
                    }
                    Logger2.info("LogoView", "saveImage Exception " + e, new Object[0]);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onShareMessage(path);
            }
            Logger2.info("LogoView", "saveImage Exception " + e, new Object[0]);
        }
    }

}
