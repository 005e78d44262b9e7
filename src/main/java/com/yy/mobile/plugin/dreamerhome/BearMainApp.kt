package com.yy.mobile.plugin.dreamerhome

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.sharesdk.framework.ShareSDK
import com.garvato.core.CoreManager
import com.garvato.core.ICoreManagerBase
import com.yy.core.profile.IProfileCore
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.dreamerhome.login.events.OnCheckToImprovePersonalEventArgs
import com.yy.mobile.plugin.dreamerhome.plugin.UrgentRunMain
import com.yy.mobile.plugin.dreamerhome.plugin.YLink
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils
import com.yy.mobile.util.log.Logger2
import core.im.HummerStarter
import io.reactivex.disposables.Disposable

/**
 * The application: starts the cores (CoreManager.init), registers the bridge APIs, then runs the
 * start. It keeps the live activities so that the app can close them all on exit.
 */
class BearMainApp : Application() {

    private val activities = ArrayList<Activity>()
    private var resumed: Activity? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(activityTracker)
        // The implementations are registered first: CoreManager.init creates the statistics core
        // before it registers the others.
        ICoreManagerBase.registerCores()
        CoreManager.init(this)
        YLink.init()
        ShareSDK.initSDK(this)
        UrgentRunMain.ensureUrgentRun()
        HummerStarter.start(this)
        // After a login: a user whose profile the server doesn't have yet fills it in first, the
        // event's nick, icon and gender filled in. One subscription, however often the app is made.
        improveInfoCheck?.dispose()
        improveInfoCheck = EventCenter.getDefault().register(OnCheckToImprovePersonalEventArgs::class.java, true).subscribe { e ->
            ICoreManagerBase.getCore(IProfileCore::class.java).reqPersonInfo().subscribe({}, {
                NavigationUtils.toImprovePersonInfo(this, e.userName, e.userIcon, e.gender)
            })
        }
        Logger2.info(TAG, "started, urgent run done: " + UrgentRunMain.isUrgentDone())
    }

    /** The activity in front, or null when none is resumed. */
    fun getTopActivity(): Activity? = resumed

    private val activityTracker = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            resumed = activity
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumed === activity) resumed = null
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object instance {
        private const val TAG = "BearMainApp"

        @JvmStatic
        var app: BearMainApp? = null
            private set

        private var improveInfoCheck: Disposable? = null

        /** Closes every screen of the app. */
        @JvmStatic
        fun exitApp() {
            val current = app ?: return
            Logger2.info(TAG, "exitApp, closing " + current.activities.size + " screens")
            for (activity in ArrayList(current.activities)) {
                activity.finish()
            }
        }
    }
}
