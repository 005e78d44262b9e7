/*
 * Bottom-anchored dialog fragment that shows a grid of share targets for one ShareModel.
 * ShareController creates it through the factory methods, which put the dim flag, showAll, mode
 * and model into the argument bundle. onCreate reads these back, so they survive fragment
 * recreation. A tap on a grid cell maps its position to a platform name, passes it with the model
 * to ShareController.shareToPlatform, and then dismisses. onDestroyView clears the static
 * isShowing flag that ShareController checks before adding another popup.
 */
package com.yy.mobile.plugin.dreamerhome.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.share.ShareModel;

public class SharePopupWindow extends DialogFragment {
    public static final String FRAGMENT_TAG = "SharePopupWindowFragment";
    public static final String ARG_MODE_TAG = "mode_tag";
    public static final String ARG_MODE_TYPE = "mode_type";
    public static final int MODE_SIMPLE = 0;
    public static final int MODE_FULL = 1;
    /**
     * Static so ShareController can check it without a fragment reference; ShareController sets it
     * before adding the fragment, and onDestroyView clears it.
     */
    public static boolean isShowing = false;
    private boolean hasDimBehind = false;
    private boolean showAll = true;
    private ShareModel shareModel;
    private View rootView;
    /**
     * MODE_SIMPLE or MODE_FULL; any other value leaves the grid without an adapter.
     */
    private int mode;

    public static SharePopupWindow newInstanceWithModeAndShowAll(boolean hasDim, ShareModel model, boolean showAll, int mode) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", hasDim);
        args.putBoolean("showAll", showAll);
        args.putInt(ARG_MODE_TYPE, mode);
        args.putSerializable(ARG_MODE_TAG, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omits the mode, so onCreate's getInt falls back to 0, which is MODE_SIMPLE.
     */
    public static SharePopupWindow newInstanceWithShowAll(boolean hasDim, ShareModel model, boolean showAll) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", hasDim);
        args.putBoolean("showAll", showAll);
        args.putSerializable(ARG_MODE_TAG, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also omits showAll, which onCreate then reads as true.
     */
    public static SharePopupWindow newInstanceWithDim(boolean hasDim, ShareModel model) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", hasDim);
        args.putSerializable(ARG_MODE_TAG, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out the model as well, so shareModel is null and a later tap shares a null model.
     */
    public static SharePopupWindow newInstanceWithDimOnly(boolean hasDim) {
        SharePopupWindow fragment = new SharePopupWindow();
        Bundle args = new Bundle();
        args.putBoolean("hasDimBehind", hasDim);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasDimBehind = getArguments().getBoolean("hasDimBehind");
        shareModel = (ShareModel) getArguments().getSerializable(ARG_MODE_TAG);
        mode = getArguments().getInt(ARG_MODE_TYPE);
        // These defaults apply for the shorter factories: a missing showAll means true and a
        // missing mode means 0.
        showAll = getArguments().getBoolean("showAll", true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Dimming is cleared first and added back below only when hasDimBehind is set, so the
        // dialog dims the screen only when the caller asked for it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasDimBehind) {
            WindowManager.LayoutParams ll = dialog.getWindow().getAttributes();
            // Sets the dim level to 0.6 on the 0 to 1 scale, darkening the content behind the
            // sheet.
            ll.dimAmount = 0.6f;
            dialog.getWindow().setAttributes(ll);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The cancel and dismiss listeners only log; the showing flag is reset in onDestroyView
        // instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Logger2.info(FRAGMENT_TAG, "onCancel", new Object[0]);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Logger2.info(FRAGMENT_TAG, "onDismiss", new Object[0]);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_layout, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.share_gridview);
        gridView.setSelector(new ColorDrawable(0));
        ShareAdapter shareAdapter = null;
        // Simple mode with showAll uses ShareAdapter's default items in three columns, and without
        // showAll shows only WeChat and Moments in two. Full mode shows four targets, including
        // the local save, in four columns.
        if (mode == MODE_SIMPLE) {
            if (showAll) {
                shareAdapter = new ShareAdapter(getContext());
                gridView.setNumColumns(3);
            } else {
                // These two entries sit at positions 0 and 1, which getSharePlatform maps to
                // WeChat and Moments.
                String[] nameArray = new String[]{"微信", "微信朋友圈"};
                int[] resIdArray = new int[]{R.drawable.wechat_bg, R.drawable.wechat_moments_bg};
                shareAdapter = new ShareAdapter(getContext(), nameArray, resIdArray);
                gridView.setNumColumns(2);
            }
        } else if (mode == MODE_FULL) {
            // The order must match getSharePlatform: position 0 is WeChat, 1 Moments, 2 QQ and 3
            // the local save.
            String[] nameArray = new String[]{"微信", "微信朋友圈", "QQ", "保存本地"};
            int[] resIdArray = new int[]{R.drawable.wechat_bg, R.drawable.wechat_moments_bg, R.drawable.qq_share_bg, R.drawable.main_icon_save};
            shareAdapter = new ShareAdapter(getContext(), nameArray, resIdArray);
            gridView.setNumColumns(4);
        }
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The share is requested before dismissal; dismissAllowingStateLoss then avoids an
                // exception if the host has already saved its state.
                onShareItemSelected(position);
                dismissAllowingStateLoss();
            }
        });
        return rootView;
    }

    private void onShareItemSelected(int position) {
        ShareController.getInstance().shareToPlatform(getSharePlatform(position), shareModel);
    }

    /**
     * Maps a grid position to the name ShareController expects; positions outside 0 to 3 return an
     * empty string, which shareTo ignores.
     */
    private String getSharePlatform(int position) {
        String shareType = "";
        switch (position) {
            case 0:
                shareType = ShareController.PLATFORM_WECHAT;
                break;
            case 1:
                shareType = ShareController.PLATFORM_WECHAT_MOMENTS;
                break;
            case 2:
                shareType = ShareController.PLATFORM_QQ;
                break;
            case 3:
                shareType = ShareController.SAVE_LOCAL;
                break;
            default:
                break;
        }
        return shareType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag here lets ShareController open a new popup once this view is gone.
        isShowing = false;
        Logger2.info(FRAGMENT_TAG, "onDestroyView", new Object[0]);
    }
}
