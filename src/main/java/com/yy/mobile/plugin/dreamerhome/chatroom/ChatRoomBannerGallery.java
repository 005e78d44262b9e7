/*
 * Wraps a ChatRoomBannerAdapter in an auto-flipping AdGallery. init creates the adapter and sets
 * the flip interval, and setData and updateData reset the gallery before passing new ads to the
 * adapter and reattaching it. getAdAt maps an endless gallery position back to a real ad.
 * startFlipping and stopFlipping share an atomic flag, so repeated calls schedule or cancel the
 * delayed flip start only once. The adapter exists only after init has run.
 */
package com.yy.mobile.plugin.dreamerhome.chatroom;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.banner.AdGallery;

import core.fastdateroom.bean.ChatRoomAdData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatRoomBannerGallery extends AdGallery {


    private ChatRoomBannerAdapter adapter;
    private AtomicBoolean flipping = new AtomicBoolean(false);


    public ChatRoomBannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatRoomBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomBannerGallery(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // This is the only place the adapter is created; setData, updateData and getData all
        // depend on it.
        adapter = new ChatRoomBannerAdapter(getContext());


        setFlipInterval(3000);
    }

    public void setData(List<ChatRoomAdData> data) {
        reset();
        // Reattaching the same adapter instance after setData makes the gallery rebuild its items
        // from the new list.
        adapter.setData(data);
        setAdapter(adapter);
    }

    public void updateData(List<ChatRoomAdData> data) {
        reset();
        adapter.updateData(data);
        setAdapter(adapter);
        reset();
    }

    public List<ChatRoomAdData> getData() {
        return adapter.getData();
    }

    public ChatRoomAdData getAdAt(int position) {
        List<ChatRoomAdData> data = getData();
        // An empty list returns null instead of taking a modulo by zero. For example, with 5 ads,
        // position 12 gives index 12 % 5 = 2.
        if (data.size() <= 0) {
            return null;
        }
        return data.get(position % data.size());
    }

    public void startFlipping() {
        // Only the false-to-true transition posts the runnable, so calling this twice still queues
        // a single flip start, 200 ms later.
        if (flipping.compareAndSet(false, true)) {
            postDelayed(flipRunnable, 200);
        }
    }

    public void stopFlipping() {
        // Only a true-to-false transition acts. It cancels a start that has not yet run, then
        // stops any flip already in progress.
        if (flipping.compareAndSet(true, false)) {
            removeCallbacks(flipRunnable);
            stopFlip();
        }
    }


    private Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            startFlip();
        }
    };

}
