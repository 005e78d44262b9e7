/*
 * Previews a list of image URLs in a swipeable pager and saves the image currently shown. onCreate
 * reads the list and start index from the intent, binds the title bar's back and download buttons,
 * then places an ImagePagerFragment in the pager container. Each page selection updates the title
 * indicator and records currentPosition and currentUrl. The download button runs savePhoto, which
 * decodes currentUrl to a bitmap with Glide and encodes it in memory. saveToFile then submits
 * those bytes as a SavePhotoRequest and, on success, asks the media scanner to index the file.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseErrorListener;
import com.yy.mobile.file.FileResponseListener;
import com.yy.mobile.file.data.FileSaveRequest;
import com.yy.mobile.file.data.PathFileLocation;
import com.yy.mobile.file.data.FileLocation;
import com.yy.mobile.file.data.FileSaveResult;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 多图的预览功能。
 */
@Route(path = "/home/im/widgets/photoListDisplay")
public class PhotoViewPagerDisplayActivity extends BaseActivity {
    private static final String logTag = "PhotoViewPagerDisplayActivity";

    public static final String SAVED_DIRECTORY = "Dreamer" + File.separator + "saved";

    private ArrayList<String> photoList = new ArrayList<>();
    private boolean isLoadData = true;

    private SimpleTitleBar titleBar;
    private TextView indicatorView;
    private int currentPosition;
    private String currentUrl;
    private ImagePagerFragment pagerFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_chat_viewpager_photo);

        // getStringArrayListExtra returns null when the extra is absent; the page-change handler
        // checks for null before touching the list.
        photoList = getIntent().getStringArrayListExtra("extra_list");
        currentPosition = getIntent().getIntExtra("extra_position", 0);

        // titleBar must be looked up before setTitleBarListeners attaches buttons to it.
        initTitleBar();
        setTitleBarListeners();
        initTitleBar();
        showPager(photoList, currentPosition);
    }

    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
    }


    public void showPager(ArrayList<String> imgList, int position) {

        pagerFragment = ImagePagerFragment.newInstance(imgList, position);
        pagerFragment.setOnImageClickListener(new ImageDetailFragment.OnImageClickListener() {
            @Override
            public void onImageTap() {
                finish();
            }

            @Override
            public void onImageLongPress() {

            }
        });
        // commitAllowingStateLoss lets the replace run even after the activity state was saved, at
        // the cost that the transaction can be lost if the activity is restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.pager, pagerFragment).commitAllowingStateLoss();

        // Called after newInstance because the listener is attached to the pagerFragment field
        // just assigned.
        setPageChangeListener();
    }

    public void setPageChangeListener() {
        pagerFragment.setOnImageChangeListener(new ImagePagerFragment.OnImageChangeListener() {
            @Override
            public void onImageSelected(int position, int len, String s) {
                Logger2.info(logTag, " ---onPageSelected  arg0 " + position + " isLoadData " + isLoadData);

                // Skipping a null or empty list also keeps the get below from running on an empty
                // list.
                if (null != photoList && photoList.size() > 0) {
                    // The indicator gets a one-based position and the fragment's len, e.g.
                    // position 0 of 5 passes 1 and 5.
                    CharSequence text = getString(R.string.viewpager_indicator,
                            position + 1, len);

                    indicatorView = titleBar.setCenterTitle(text.toString());
                    indicatorView.setText(text);

                    // Clamps to the last index: with 3 URLs, a reported position 4 becomes 2, so
                    // get stays in range.
                    if (position >= photoList.size()) {
                        position = photoList.size() - 1;
                    }
                    currentPosition = position;
                    // savePhoto downloads this URL, so a save follows the most recently selected
                    // page.
                    currentUrl = photoList.get(position);
                }

            }

            @Override
            public void onNearEnd() {

            }

            @Override
            public void onNearStart() {

            }
        });

    }

    public void setTitleBarListeners() {

        titleBar.setLeftImageButton(R.drawable.icon_nav_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightImageButton(R.drawable.xiazaitupian_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();

            }
        });
    }

    /**
     * 保存图片到本地。
     */
    private void savePhoto() {
        String suffix = ".png";
        // The GIF and JPEG checks come first; any other URL gets the .png suffix.
        if (ImageManager.isGifUrl(currentUrl)) {
            suffix = ".gif";
        } else if (ImageManager.isJpgUrl(currentUrl)) {
            suffix = ".jpg";
        }
        // The file name is the current time in milliseconds plus the suffix, e.g.
        // 1234567890123.jpg.
        final String fileName = (System.currentTimeMillis()) + suffix;
        // Glide decodes the URL into a Bitmap asynchronously; success or failure arrives on the
        // target callbacks below.
        Glide.with(getContext()).load(currentUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                Logger2.info(logTag, "savePhoto onResourceReady");
                saveBitmap(resource, glideAnimation);
            }

            public void saveBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null bitmap is skipped with no toast or log.
                if (resource != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        // A .jpg name gets JPEG bytes; otherwise PNG, which is lossless, so Android
                        // ignores the quality value 100.
                        resource.compress(fileName.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
                                : Bitmap.CompressFormat.PNG, 100, bos);
                        FileLocation destinationFile = new PathFileLocation(SAVED_DIRECTORY, fileName);
                        saveToFile(destinationFile, bos.toByteArray());
                    } catch (Exception e) {
                        // Any failure while encoding or building the destination is only logged;
                        // the user sees no toast from this path.
                        Logger2.error(logTag, "savePhoto IOException", e);
                    } finally {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            Logger2.error(logTag, "savePhoto IOException", e);
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Logger2.info(logTag, "savePhoto onLoadFailed");
                CommonToast.showShort("保存失败，重新启动APP再尝试");
            }
        });

    }

    private void saveToFile(FileLocation destinationFile, byte[] data) {
        try {
            // The constructor may throw FileRequestException, which reaches the catch below and is
            // only logged.
            SavePhotoRequest downloadRequest = new SavePhotoRequest(this,  destinationFile);
            downloadRequest.setData(data);
            downloadRequest.setResponseListener(new FileResponseListener<FileSaveResult>() {
                @Override
                public void onResponse(FileSaveResult result) {
                    Logger2.info(logTag, "SavePhotoRequest " + result);
                    // The MEDIA_SCANNER_SCAN_FILE broadcast with the file URI asks the media
                    // scanner to index the new file so galleries can list it.
                    Intent media =
                            new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    media.setData(Uri.fromFile(result.getFile()));
                    sendBroadcast(media);

                    Logger2.info(logTag, "DownloadPicTask destFile=" + result.getFile().getAbsolutePath());
                    CommonToast.showShort("图片保存至" + result.getPath());
                }
            });

            downloadRequest.setErrorListener(new FileResponseErrorListener() {
                @Override
                public void onError(FileRequestException exception) {
                    CommonToast.showShort("保存失败，重新启动APP再尝试");
                    Logger2.warn(logTag, "save pic error:" + exception.getMessage());
                }
            });
            FileRequest f = downloadRequest;
            // FileRequestManager runs the request; the listeners set above fire when it completes
            // or fails.
            FileRequestManager.getInstance().submit(f);
        } catch (FileRequestException e) {
            Logger2.error(logTag, "Save photo error.", e);
        }
    }

    /**
     * A non-static inner class, so each instance holds the enclosing activity. setData and getData
     * write and read the data field inherited from FileSaveRequest, which saveToFile fills before
     * submitting.
     */
    public class SavePhotoRequest extends FileSaveRequest {
        public void setData(byte[] data) {
            this.data = data;
        }
        public byte[] getData() {
            return data;
        }

        public SavePhotoRequest(Context context, FileLocation destinationFile) throws FileRequestException {
            super(context, destinationFile);
        }
    }
}
