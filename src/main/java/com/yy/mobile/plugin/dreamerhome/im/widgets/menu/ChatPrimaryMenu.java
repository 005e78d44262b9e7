/*
 * The text-and-voice input bar. It switches between typing and a press-to-speak button, swaps the
 * more button for send once text is entered, and turns taps, keys, IME actions and touches into
 * ChatPrimaryMenuListener calls. The base class constructor runs before initView2, so activity and
 * the keyboard manager are ready before any view here is bound. textOnlyMode, set by
 * setLayoutWithTextOnlyMode, is checked again on emoji and more clicks to keep the voice button
 * hidden. Views are switched by direct visibility changes, with no state machine, so every path
 * below sets each affected view itself.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.widget.richtext.RichTextManager;

public class ChatPrimaryMenu extends ChatPrimaryMenuBase implements View.OnClickListener {
	
	private static final String TAG = "ChatPrimaryMenu";
	private FrameLayout editTextLayout;
	private EditText editText;
	private View keyboardModeButton;
	private View voiceModeButton;
	private CheckBox emojiButton;
	private CheckBox moreButton;
	private View sendButton;
	private View pressToSpeakButton;
	private TextView speakTextView;
	
	/**
	 * Set only by the key listener. The editor action reads it to decide whether an Enter key-down
	 * may send.
	 */
	private boolean enterKeyPressed = false;
	private boolean textOnlyMode = false;
	
	/**
	 * The two-argument constructor comes through here with defStyle 0. The one-argument
	 * constructor calls initView2 directly.
	 */
	public ChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView2(context);
	}
	
	public ChatPrimaryMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatPrimaryMenu(Context context) {
		super(context); 
		initView2(context);
	}
	
	@Override
	public void setLayoutWithTextOnlyMode(boolean textOnly) {
		textOnlyMode = textOnly;
		if (textOnly) {
			voiceModeButton.setVisibility(View.GONE);
		} else {
			voiceModeButton.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView2(Context context) {
		LayoutInflater.from(context).inflate(R.layout.cim_widget_chat_primary_menu, this);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		editTextLayout = (FrameLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		speakTextView = (TextView) findViewById(R.id.btn_speak_tv);
		moreButton = (CheckBox) findViewById(R.id.btn_more);
		emojiButton = (CheckBox) findViewById(R.id.btn_emoji);

		sendButton.setOnClickListener(this);
		keyboardModeButton.setOnClickListener(this);
		voiceModeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		// Focus is requested before the focus listener is attached, so this first focus does not
		// trigger onEditTextClicked.
		editText.requestFocus();
		
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logger2.info(TAG, "OnFocusChangeListener hasFocus=" + hasFocus);
				// Gaining focus is reported the same way as a tap on the field in onClick, so the
				// parent hides its panels in both cases.
				if(hasFocus && listener != null){
					 listener.onEditTextClicked();
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For example, typing "a" shows send and hides more, and deleting back to empty
				// restores more.
				if (!TextUtils.isEmpty(s)) {
					moreButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
					
				} else {
					moreButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
				if(listener != null){
					listener.onTextChanged(s, start, before, count);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emoticon parsing runs in place on the Editable only when there is text and
				// setFeatures has been called. ChatInputMenu sets EMOTICON only.
				if(s.length()>0){
					if(features!=null) {
						RichTextManager.getInstance().parseFeatures(getContext(), s, features);
					}
				}

			}
		});
		editText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger2.info(TAG, "keyCode:"+keyCode+" action:"+event.getAction());
				// Only key events with KEYCODE_UNKNOWN change the flag. Down sets it and up clears
				// it.
				if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        enterKeyPressed = true;
                    }else if(event.getAction() == KeyEvent.ACTION_UP){
                        enterKeyPressed = false;
                    }
                }
				// Returning false lets the EditText still handle every key.
				return false;
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Logger2.info(TAG, "actionId: "+actionId);
				boolean isSend = false;
                // Enter only sends while a key press is being tracked by the key listener
                boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
                if(enterPressed){
                    isSend = true;
                    if(!enterKeyPressed){
                        isSend = false;
                    }
                }
                
				// IME_ACTION_SEND always sends, whatever the key state. The text is read and the
				// field cleared before the callback runs, so an empty field still produces a call
				// with an empty string.
				if(actionId == EditorInfo.IME_ACTION_SEND || isSend){
					String s = editText.getText().toString();
					editText.setText("");

					listener.onSendMessage(s);
					// Returning true consumes the action, so the IME does not handle it again.
					return true;
				}
				return false;
			}
		});
		
		pressToSpeakButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener's answer decides both whether the label changes and whether the
				// touch is consumed. With no listener the touch passes through and the label stays
				// as it is.
				boolean scrolling = false;
				
				if(listener != null){
					scrolling = listener.onVoiceTouch(v,event);
				}
				
				if(scrolling){
					switch (event.getAction()) {
	
					// Down and move show the release prompt and up shows the press prompt. Any
					// other action, such as cancel, leaves the label unchanged.
					case MotionEvent.ACTION_DOWN:
						speakTextView.setText(getResources().getString(R.string.str_im_speak_btn_release));
						break;
					case MotionEvent.ACTION_MOVE:
						speakTextView.setText(getResources().getString(R.string.str_im_speak_btn_release));
						break;
					case MotionEvent.ACTION_UP:
						speakTextView.setText(getResources().getString(R.string.str_im_speak_btn_press));
						break;
					}
				}
				
				return scrolling;
			}
		});
	}
	
	@Override
	public void onClick(View v) {	
		int id = v.getId();
		if(id == R.id.btn_send){
			// With no listener the text is neither sent nor cleared.
			if(listener != null){
				String s = editText.getText().toString();
				editText.setText("");
				listener.onSendMessage(s);
			}
			
		} else if(id == R.id.btn_set_mode_voice){
			showVoiceMode();
			if(listener != null)
				listener.onModeChanged();
			
		}else if(id == R.id.btn_set_mode_keyboard){
			showKeyboardMode();
			if(listener != null){
				listener.onModeChanged();
			}
			
		} else if(id == R.id.btn_emoji){
			// Picking emoji brings back the text field from voice mode. Unchecking more makes the
			// two panel buttons exclusive, matching ChatInputMenu, which shows only one panel at a
			// time.
			voiceModeButton.setVisibility(textOnlyMode ? View.GONE : View.VISIBLE);
			keyboardModeButton.setVisibility(View.GONE);
			editTextLayout.setVisibility(View.VISIBLE);
			pressToSpeakButton.setVisibility(View.GONE);
			moreButton.setChecked(false);
			if(listener != null){
				listener.onEmojiClicked();
			}
			
		} else if(id == R.id.btn_more){
			// The two branches differ only in whether the voice button is shown. Both leave voice
			// mode and uncheck emoji.
			if(textOnlyMode){
				voiceModeButton.setVisibility(View.GONE);
				keyboardModeButton.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.VISIBLE);
				pressToSpeakButton.setVisibility(View.GONE);
			}else{
				voiceModeButton.setVisibility(View.VISIBLE);
				keyboardModeButton.setVisibility(View.GONE);
				editTextLayout.setVisibility(View.VISIBLE);
				pressToSpeakButton.setVisibility(View.GONE);
			}
			emojiButton.setChecked(false);
			if(listener != null){
				listener.onMoreClicked();
			}
		} else if(id == R.id.et_sendmessage){
			if(listener != null){
				listener.onEditTextClicked();
			}
		}
	}

	protected void showVoiceMode(){
		// The keyboard is hidden before the field disappears. Send is hidden and more is shown
		// whatever text is left, because the field is not visible.
		hideSoftKeyboard();
		editTextLayout.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
	}
	
	protected void showKeyboardMode(){
		editTextLayout.setVisibility(View.VISIBLE);
		keyboardModeButton.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		// Focus is moved to the field before showSoftKeyboard, which opens the keyboard for
		// getEditText().
		editText.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		
		showSoftKeyboard();
		// Send or more is worked out again from the current text, because voice mode had forced
		// more to show.
		if (TextUtils.isEmpty(editText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void uncheckMenuButtons() {
		emojiButton.setChecked(false);
		moreButton.setChecked(false);
	}
	
	@Override
	public void insertText(CharSequence text) {
		// Inserts at the cursor, or replaces nothing if there is a selection, then switches to
		// keyboard mode so the inserted text can be seen.
		int position = editText.getSelectionStart();
		editText.getEditableText().insert(position, text);
		showKeyboardMode();
	}
	
	@Override
	public EditText getEditText() {
		return editText;
	}
}
