/*
 * A text view that registers itself as its own click listener in all three constructors and, when
 * tapped, opens the system wireless settings screen. It first tries the explicit WirelessSettings
 * component and falls back to the general settings action if nothing resolves. An
 * ActivityNotFoundException from starting either screen is logged instead of thrown.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.util.log.Logger2;

public class NoNetworkView extends AppCompatTextView implements View.OnClickListener {

    public NoNetworkView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            // resolveActivity returns null when the device has no activity matching the explicit
            // component.
            if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            }
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.exception(this, e);
        }
    }
}
