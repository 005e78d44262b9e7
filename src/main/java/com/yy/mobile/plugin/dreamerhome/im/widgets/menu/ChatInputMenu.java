package com.yy.mobile.plugin.dreamerhome.im.widgets.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.peiwan.widget.emotion.EmoticonsView;
import com.yy.peiwan.widget.richtext.RichTextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the primary input bar and a panel below it that holds either the extend grid or the emoji
 * area. The primary menu's events are passed on to a ChatInputMenuListener or used to open and
 * close those panels. addPrimaryMenu must run first, because it creates the primary menu and the
 * grid adapter that setExtendMenuItems, showEmoticons, hideKeyboard and hideAllMenus all rely on.
 * The emoji area and the grid share one container, and each toggle shows one of them and hides the
 * other.
 */
public class ChatInputMenu extends LinearLayout {
	
	protected LayoutInflater inflater;
	protected ChatPrimaryMenuBase primaryMenu;
	protected ChatExtendMenu extendMenu;
	protected LinearLayout emojiconMenuContainer;
	private FrameLayout primaryMenuContainer;
	protected FrameLayout extendMenuContainer;

	private Handler handler = new Handler();
	private boolean primaryMenuAdded;
	private ChatInputMenuListener menuListener;
	
	public ChatInputMenu(Context context) {
		super(context);
		initView(context);
	}
	
	public ChatInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * The inflated layout must contain both containers, the ChatExtendMenu with id extend_menu and
	 * the emoji container. Otherwise these lookups return null.
	 */
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cim_widget_chat_input_menu, this);
		
		primaryMenuContainer = (FrameLayout) findViewById(R.id.primary_menu_container);
		extendMenuContainer = (FrameLayout) findViewById(R.id.extend_menu_container);
		extendMenu = (ChatExtendMenu) findViewById(R.id.extend_menu);
		emojiconMenuContainer=(LinearLayout)findViewById(R.id.emojicon_menu_container);
	}
	
    @SuppressLint("InflateParams")
	public void addPrimaryMenu(boolean setTextOnlyMode){
    	// Makes repeated calls do nothing, so the bar is never added twice and the flag given on a
    	// later call is ignored.
    	if(primaryMenuAdded)
    		return;
        // The inflated root must be a ChatPrimaryMenu, or this cast fails. It is inflated with no
        // parent, and addView then attaches it to the container.
        if(primaryMenu == null)
        	primaryMenu = (ChatPrimaryMenu) inflater.inflate(R.layout.cim_layout_chat_primary_menu, null);
        primaryMenu.setLayoutWithTextOnlyMode(setTextOnlyMode);
        // Only emoticon parsing is turned on, so ChatPrimaryMenu.afterTextChanged converts
        // emoticon text and nothing else.
        List<RichTextManager.Feature> features =new ArrayList<RichTextManager.Feature>(){{
			add(RichTextManager.Feature.EMOTICON);
        }};
		primaryMenu.setFeatures(features);
        primaryMenuContainer.addView(primaryMenu);
        setPrimaryMenuListener();

        extendMenu.setupAdapter();
        primaryMenuAdded = true;
    }
    
    public void setExtendMenuItems(List<ChatMenuItemModel> items, ChatExtendMenu.ChatExtendMenuItemClickListener listener) {
    	// Gives every model the same listener and changes the caller's model objects directly. The
    	// grid then tells items apart by the id passed to onItemClick.
    	for (int i = 0; i < items.size(); i++) {
    		ChatMenuItemModel model = items.get(i);
    		model.clickListener = listener;
    	}
    	extendMenu.setItems(items);
    }
    
    public void setExtendItemLock(int id, boolean lock) {
    	extendMenu.updateItemLock(id, lock);
    }

    public void showEmoticons(){
		 // The EmoticonsView is created inside the emoji container and given the primary menu's
		 // EditText. primaryMenu must already exist.
		 new EmoticonsView(getContext(),emojiconMenuContainer, new EmoticonsView.IEmoticonsMessageListener() {
			 @Override
			 public void onMessageSelected(String word) {
			 }
		 },primaryMenu.getEditText());
	}
    protected void setPrimaryMenuListener(){
        primaryMenu.setChatPrimaryMenuListener(new ChatPrimaryMenuBase.ChatPrimaryMenuListener() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (menuListener != null) {
					menuListener.onTextChanged(s, start, before, count);
				}
            }
            
            @Override
            public void onSendMessage(String content) {
            	if(menuListener != null){
            		menuListener.onSendMessage(content);
            	}
            }
            
            @Override
            public void onModeChanged() {
                // Switching between voice and keyboard mode closes any open panel and unchecks the
                // emoji and more buttons.
                hideAllMenus();
            }
            
            @Override
            public void onEmojiClicked() {
                toggleEmoticonMenu();
            }
            
            @Override
            public void onMoreClicked() {
                toggleExtendMenu();
            }
            
            @Override
            public void onEditTextClicked() {
				if (menuListener != null) {
					menuListener.onEditTextClicked();
				}
                
                // Tapping or focusing the text field closes the panels, so the soft keyboard and a
                // panel are not shown together.
                hideAllMenus();
            }

			@Override
			public boolean onVoiceTouch(View v,MotionEvent event) {
				if (menuListener != null) {
					return menuListener.onVoiceTouch(v,event);
				}
				return false;
			}
        });
    }

    private void toggleEmoticonMenu(){
        // Only the emoji area's visibility decides the branch. For example, if the grid is open
        // and emoji is tapped, the emoji area is GONE, so the runnable keeps the container
        // visible, hides the grid and shows the emoji area.
        if(emojiconMenuContainer.getVisibility() == View.GONE){
            hideKeyboard();
            // The keyboard is asked to hide first, and the panel is shown 50 ms later in a posted
            // runnable rather than in the same pass. The runnable is not cancelled if the user
            // toggles again within that time.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                	extendMenuContainer.setVisibility(View.VISIBLE);
                    emojiconMenuContainer.setVisibility(View.VISIBLE);
                    extendMenu.setVisibility(View.GONE);
					if (menuListener != null) {
						menuListener.onMenuShown();
					}
                }
            }, 50);
        }else{
            extendMenu.setVisibility(View.GONE);
            emojiconMenuContainer.setVisibility(View.GONE);
            extendMenuContainer.setVisibility(View.GONE);
        }
    }
    
    
    protected void toggleExtendMenu(){
        // Mirrors toggleEmoticonMenu but checks the grid's visibility. Opening the grid hides the
        // emoji area, and closing it hides all three views.
        if(extendMenu.getVisibility() == View.GONE){
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                	extendMenuContainer.setVisibility(View.VISIBLE);
                    extendMenu.setVisibility(View.VISIBLE);
                    emojiconMenuContainer.setVisibility(View.GONE);

					if (menuListener != null) {
						menuListener.onMenuShown();
					}
                }
            }, 50);
        }else{
            extendMenu.setVisibility(View.GONE);
            emojiconMenuContainer.setVisibility(View.GONE);
            extendMenuContainer.setVisibility(View.GONE);
        }
    }
    
    public void hideKeyboard(){
        primaryMenu.hideSoftKeyboard();
    }
    
    public void hideAllMenus(){
        extendMenu.setVisibility(View.GONE);
        emojiconMenuContainer.setVisibility(View.GONE);
        extendMenuContainer.setVisibility(View.GONE);
        // Unchecking the buttons keeps their checked state in line with the panels that were just
        // hidden.
        primaryMenu.uncheckMenuButtons();
    }
    
    public interface ChatInputMenuListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
        public void onSendMessage(String content);
        public boolean onVoiceTouch(View v,MotionEvent event);
        public void onEditTextClicked();
        public void onMenuShown();
    }


	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.menuListener = listener;
	}
}
