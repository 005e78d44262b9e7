/*
 * Builds each grid cell as a plain TextView with the icon drawn above the name. names and icons
 * are parallel arrays matched by position.
 */
package com.yy.mobile.plugin.dreamerhome.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;

/**
 * The share grid's cells: an icon over its name. Without names the cells are WeChat, Moments, QQ
 * and save, in the order SharePopupWindow maps positions to platforms.
 */
public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    private final int[] icons;

    public ShareAdapter(Context context) {
        this(context, new String[]{"微信", "微信朋友圈", "QQ", "保存本地"},
                new int[]{R.drawable.wechat_bg, R.drawable.wechat_moments_bg, R.drawable.qq_share_bg,
                        R.drawable.main_icon_save});
    }

    public ShareAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The cell count comes from names, so icons must be at least as long, or getView fails at
        // the positions past its end.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the cell's name; callers work from the position.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled TextView is reused, so every property is set again on each call.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels: at density 3.0 this gives 36 px above and below, and 18 px between icon
        // and name.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xff333333);
        cell.setText(names[position]);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        cell.setCompoundDrawablePadding(padding / 2);
        return cell;
    }
}
