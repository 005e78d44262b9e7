/*
 * Supplies banner images to an endlessly looping gallery. getView reuses or builds a full-size
 * ImageView, looks up the ad through getAd, and loads its banner picture with a default drawable.
 * getCount reports Integer.MAX_VALUE once there are two or more ads, so gallery positions can grow
 * without limit, and getAd folds each position back onto the list with a modulo. The ViewHolder is
 * stored on each view under a resource-id tag, so recycled views skip the setup step.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.ui.widget.banner.BaseBannerAdapter;
import com.yy.mobile.util.log.Logger2;

import core.fastdateroom.bean.ChatRoomAdData;

public class ChatRoomBannerAdapter extends BaseBannerAdapter<ChatRoomAdData> {
    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    public ChatRoomBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = new ImageView(this.context);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view;
            // The holder is stored under an id-keyed tag, and the else branch reads it back with
            // the same id, so the two keys must stay identical.
            view.setTag(R.id.chat_room_banner_adapter_viewholder, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(R.id.chat_room_banner_adapter_viewholder);
        }

        ChatRoomAdData ad = getAd(position);

        // A null ad only happens with an empty list; the view is then returned without loading any
        // image.
        if (ad != null) {
            try {
                // Exceptions from image loading are caught and logged, so getView still returns
                // the view for this position.
                ImageManager.getInstance().loadImage(ad.getBannerPic(),
                        viewHolder.image, ImageConfig.getDefault(),
                        R.drawable.default_live_drawable);
            } catch (Exception e) {
                Logger2.error(this, e);
            }
        }

        return view;
    }

    @Override
    public int getCount() {

        // With zero or one ad the real size is returned, so a single banner is shown once and does
        // not loop.
        if (dataList.size() <= 1) {
            return dataList.size();
        } else {
            // more than one banner: report an endless count so the gallery loops
            return Integer.MAX_VALUE;
        }
    }

    class ViewHolder {
        ImageView image;
    }

    public ChatRoomAdData getAd(int position) {
        // Positions are reduced modulo the list size. For example, with 3 ads, position 7 maps to
        // index 7 % 3 = 1. An empty list returns null instead of dividing by zero.
        return dataList.size() == 0 ? null : (ChatRoomAdData) dataList.get(position % dataList.size());
    }
}
