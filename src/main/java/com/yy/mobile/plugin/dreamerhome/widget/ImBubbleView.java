package com.yy.mobile.plugin.dreamerhome.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;

public class ImBubbleView extends LinearLayout {

    private ImageView likeIcon;
    private TextView unreadText;

    public ImBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout; both child views must exist in layout_im_bubble.
        LayoutInflater.from(context).inflate(R.layout.layout_im_bubble, this);
        likeIcon = findViewById(R.id.iv_mutual_like);
        unreadText = findViewById(R.id.tv_mutual_like_unread);
    }

    public void setSuperLikeIcon(boolean isSuperLike) {
        if (isSuperLike) {
            // The icon is set as the background, not as the image source.
            likeIcon.setBackground(getResources().getDrawable(R.drawable.icon_bubble_super_like));
        } else {
            likeIcon.setBackground(getResources().getDrawable(R.drawable.icon_bubble_like));
        }
    }

    public void setTvUnread(int unread) {
        // Shows the raw count, including 0 or negative values.
        unreadText.setText(String.valueOf(unread));
    }
}
