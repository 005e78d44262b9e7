// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_tab_chatroom (the
// Android Extensions compiler plugin is not available): the views ChatRoomTabFragment reads.
package kotlinx.android.synthetic.main.fragment_tab_chatroom

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.plugin.dreamerhome.R
import kotlinx.android.synthetic.syntheticView

val Fragment.chat_main_page_list: RecyclerView get() = syntheticView(R.id.chat_main_page_list)

val Fragment.chat_main_page_refresh_layout: SmartRefreshLayout get() = syntheticView(R.id.chat_main_page_refresh_layout)
