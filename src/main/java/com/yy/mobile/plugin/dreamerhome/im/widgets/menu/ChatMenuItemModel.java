/*
 * Holds the data for one extend grid cell: an id used as label string and callback id, an icon, a
 * lock state and a click callback.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.menu;

public class ChatMenuItemModel {
	public String text;
	public boolean locked = true;
	public int id;
	public int imageResId;
	
	public ChatExtendMenu.ChatExtendMenuItemClickListener clickListener;
	
	public ChatMenuItemModel(int id, int imageResId, boolean locked) {
		this.id = id;
		this.imageResId = imageResId;
		this.locked = locked;
	}
}
