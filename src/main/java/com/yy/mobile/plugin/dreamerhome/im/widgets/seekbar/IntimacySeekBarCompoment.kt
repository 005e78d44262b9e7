/*
 * Hosts the intimacy progress bar in a fragment and hides or updates it as intimacy-change events
 * arrive. onViewCreated creates the event binder and binds it before the seek bar is looked up, so
 * an early event finds seekBar null and the null-safe calls skip it. onDestroyView unbinds the
 * binder. The bar's more button sends a statistic event and opens an OK dialog.
 */
package com.yy.mobile.plugin.dreamerhome.im.widgets.seekbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.plugin.dreamerhome.R
import com.yy.mobile.util.log.Logger2
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.garvato.core.CoreManager
import core.event.IntimacyChangeEventArgs

class IntimacySeekBarCompoment : BaseMainFragment() {
    companion object {
        fun newInstance(): IntimacySeekBarCompoment {
            val fragment = IntimacySeekBarCompoment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var seekBar: IntimacySeekBar? = null

    // event
    private var eventBinder: `IntimacySeekBarCompoment$$EventBinder`? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intimacy_progress, container, false)
    }

    private val tag = IntimacySeekBarCompoment::class.java.simpleName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (eventBinder == null) {
            eventBinder = `IntimacySeekBarCompoment$$EventBinder`()
        }
        // The binder is created once and kept on the fragment, so a later onViewCreated binds the
        // same instance again.
        eventBinder?.bindEvent(this)

        super.onViewCreated(view, savedInstanceState)
        seekBar = view.findViewById(R.id.seekbar)
        initMoreBtnListener()
    }

    private fun initMoreBtnListener() {
        seekBar?.moreBtnClick = View.OnClickListener {
            CoreManager.getStatisticCore().sendAppEvent("10302","0005")
            getDialogManager().showOkDialog(null, null, true, DialogManager.OkDialogListener { })
        }
    }


    /**
     * 亲密度改变回调
     */
    @BusEvent(sync = true)
    fun onIntimacyChange(args: IntimacyChangeEventArgs) {
        Logger2.info(tag, "onIntimacyChangeEvent args= $args")
        // A current intimacy of zero hides the bar. Any other value passes the current, total and
        // max values to the bar unchanged.
        if (args.currentIntimacy == 0) {
            seekBar?.visibility = View.GONE
        } else {
            seekBar?.updateIntimacy(args.currentIntimacy, args.totalIntimacy, args.maxIntimacy)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here limits the subscription to the view's lifetime, matching the bind in
        // onViewCreated.
        eventBinder?.unBindEvent()
    }

}
