/*
 * Builds the grid of extra chat actions shown under the input bar, one cell per ChatMenuItemModel.
 * The grid and its inner adapter share one list, so setItems and updateItemLock change that list
 * and then tell the adapter to redraw. Each cell is a ChatMenuItem showing an icon, a label and a
 * lock badge, and a tap on it goes to the model's own click listener. setupAdapter must run before
 * setItems or updateItemLock, because the adapter they notify is only created there.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatExtendMenu extends GridView {
	
	protected Context context;
	
	private ExtendItemAdapter adapter;
	/**
	 * Passed by reference to the adapter, so it is changed in place and never replaced. A new list
	 * here would leave the adapter showing the old one.
	 */
	private List<ChatMenuItemModel> menuItems = new ArrayList<ChatMenuItemModel>();
	
	public ChatExtendMenu(Context context) {
		super(context);
		this.initView(context, null);
	}
	
	public ChatExtendMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		
		// Index 0 is the first attribute of the ChatExtendMenu styleable. When the layout does not
		// set it, or when attrs is null as in the one-argument constructor, the grid gets 4
		// columns.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatExtendMenu);
		int numColumns = ta.getInt(0, 4);
		ta.recycle();
		this.setNumColumns(numColumns);
		this.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// Converts 8 dp to pixels for the current screen density.
		this.setVerticalSpacing(ScreenUtil.dip2px(context, 8.0F));
	}
	
	public void setupAdapter() {
		adapter = new ExtendItemAdapter(context, menuItems);
		this.setAdapter(adapter);
	}
	
	/**
	 * Copies the items into the shared list instead of keeping the caller's list, so later changes
	 * to the caller's list are not shown. It fails if setupAdapter has not run yet.
	 */
	public void setItems(List<ChatMenuItemModel> items) {
		this.menuItems.clear();
		this.menuItems.addAll(items);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only the first model with a matching id is changed. The grid is refreshed even when no model
	 * matches.
	 */
	public void updateItemLock(int id, boolean locked) {
		for (ChatMenuItemModel model : menuItems) {
			if (model.id == id) {
				model.locked = locked;
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	public class ExtendItemAdapter extends ArrayAdapter<ChatMenuItemModel> {

		private Context context;

		@SuppressLint("ResourceType")
		ExtendItemAdapter(Context context, List<ChatMenuItemModel> objects) {
			// The layout id passed here is never inflated by the base class, because getView below
			// builds its own cells.
			super(context, 1, objects);
			this.context = context;
		}

		@NonNull
		@Override
		public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
			// Recycled cells are reused as they are, so every field below must be set again on
			// each bind.
			if (convertView == null) {
				convertView = new ChatMenuItem(context);
			}
			ChatMenuItem item = (ChatMenuItem) convertView;
			final ChatMenuItemModel model = getItem(position);
			if (model != null) {
				item.setImage(model.imageResId);
				// The model id is also used as the string resource for the label, so it must be a
				// valid string id.
				item.setText(context.getString(model.id));
				item.setLockVisible(model.locked);
				// The listener is set on every bind so that a recycled cell calls back for the
				// model it shows now.
				item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (model.clickListener != null) {
							model.clickListener.onItemClick(model.id, v);
						}
					}
				});
			}
			return convertView;
		}
	}
	
	public class ChatMenuItem extends LinearLayout {

		private ImageView imageView;
		private ImageView lockView;
		private TextView textView;
		
		public ChatMenuItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}
		
		public ChatMenuItem(Context context) {
			super(context);
			initView(context);
		}
		
		private void initView(Context context) {
			LayoutInflater.from(context).inflate(R.layout.cim_chat_menu_item, this);
			imageView = (ImageView) findViewById(R.id.image);
			lockView = (ImageView) findViewById(R.id.lock);
			textView = (TextView) findViewById(R.id.text);
		}
		
		public void setImage(int resId) {
			// The icon is set as the view's background, not as its image source.
			imageView.setBackgroundResource(resId);
		}
		
		public void setText(int resId) {
			textView.setText(resId);
		}
		
		public void setText(String text) {
			textView.setText(text);
		}
		
		public void setLockVisible(boolean show) {
			if (show) {
				lockView.setVisibility(View.VISIBLE);
			} else {
				lockView.setVisibility(View.GONE);
			}
		}
	}
	
	public interface ChatExtendMenuItemClickListener {
		public void onItemClick(int id, View v);
	}
}
