package com.yy.mobile.plugin.dreamerhome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.dreamerhome.chatroom.ChatRoomTabFragment;
import com.yy.mobile.plugin.dreamerhome.home.HomeTabFragment;
import com.yy.mobile.plugin.dreamerhome.me.RightMenuFragment;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.plugin.dreamerhome.widget.tab.ITabFragment;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.channel.eventargs.CloseRightMenuEventArgs;
import com.yy.peiwan.channel.eventargs.OpenRightMenuEventArgs;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The main screen: a bar of tabs (home, chat rooms, messages) over the selected tab's fragment, and
 * the "me" menu that slides in from the right.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";

    /** The tab fragments by tab button; the messages tab shows once its class is in the build. */
    static final int[] TAB_BUTTONS = {R.id.main_tab_home, R.id.main_tab_chatroom, R.id.main_tab_message};
    static final String[] TAB_CLASSES = {
            null,
            null,
            "com.yy.mobile.plugin.dreamerhome.im.MessageTabFragment",
    };

    private final CompositeDisposable disposables = new CompositeDisposable();
    private DrawerLayout drawer;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.main_drawer);
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            final int tab = i;
            findViewById(TAB_BUTTONS[i]).setOnClickListener(v -> selectTab(tab));
        }
        findViewById(R.id.main_me).setOnClickListener(v -> drawer.openDrawer(GravityCompat.END));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_right_menu, new RightMenuFragment()).commit();
        }
        disposables.add(EventCenter.getDefault().register(OpenRightMenuEventArgs.class, true)
                .subscribe(e -> drawer.openDrawer(GravityCompat.END)));
        disposables.add(EventCenter.getDefault().register(CloseRightMenuEventArgs.class, true)
                .subscribe(e -> drawer.closeDrawer(GravityCompat.END)));
        selectTab(0);
        // Nobody signed in: the login screens come over the main screen.
        if (savedInstanceState == null && !LoginUtil.isLogined()) {
            NavigationUtils.toLoginPage(this);
        }
    }

    void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            findViewById(TAB_BUTTONS[i]).setSelected(i == tab);
        }
        Fragment fragment = tab == 0 ? new HomeTabFragment() : tab == 1 ? new ChatRoomTabFragment() : newFragment(TAB_CLASSES[tab]);
        if (fragment instanceof ITabFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_tab_content, ((ITabFragment) fragment).getFragment()).commit();
        }
    }

    private static Fragment newFragment(String className) {
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "not in this build: " + className);
        } catch (ReflectiveOperationException e) {
            Logger2.error(TAG, "can't create " + className, e);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
