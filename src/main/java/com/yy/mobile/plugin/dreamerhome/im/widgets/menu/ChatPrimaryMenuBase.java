/*
 * Shared base for input bars, holding the host activity, the input method manager, the listener
 * and the rich text features that subclasses read. Subclasses supply the views through the
 * abstract methods, and showing or hiding the keyboard goes through KeyboardUtil using the
 * activity and getEditText(). Every constructor runs initView before the subclass constructor
 * body, so these fields are set before any subclass view setup.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.mobile.util.KeyboardUtil;
import com.yy.peiwan.widget.richtext.RichTextManager;

import java.util.List;

public abstract class ChatPrimaryMenuBase extends RelativeLayout {
	
	protected Activity activity;
	protected InputMethodManager inputMethodManager;
	protected ChatPrimaryMenuListener listener;
	/**
	 * Stays null until setFeatures is called, and ChatPrimaryMenu skips parsing while it is null.
	 */
	protected List<RichTextManager.Feature> features;
	
	public ChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public ChatPrimaryMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ChatPrimaryMenuBase(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context ctx){
		// The context must be an Activity, or this cast throws, so the bar cannot be inflated from
		// a non-activity context.
		activity = (Activity) ctx;
		inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener){
		this.listener = listener;
	}
	
	public void setFeatures(List<RichTextManager.Feature> features){
		this.features=features;
	}
	
	public abstract void setLayoutWithTextOnlyMode(boolean textOnly);
	public abstract void uncheckMenuButtons();
	public abstract EditText getEditText();
	public abstract void insertText(CharSequence text);
	
	public void showSoftKeyboard(){
		// Relies on the subclass's getEditText() already returning its bound field.
		KeyboardUtil.showKeyboard(activity, getEditText());
	}
	
	public void hideSoftKeyboard(){
		KeyboardUtil.hideKeyboard(activity);
	}
	
	public interface ChatPrimaryMenuListener {
		public void onTextChanged(CharSequence s, int start, int before, int count);
		public void onSendMessage(String content);
		public void onModeChanged();
		public void onEmojiClicked();
		public void onMoreClicked();
		public void onEditTextClicked();
		public boolean onVoiceTouch(View v,MotionEvent event);
	}
}
