/*
 * Shows a sports match chat room as a scrolling list and lets the user send text messages to it.
 * newInstance packs the room id into the fragment arguments, and initView reads it back. initView
 * then registers item delegates for ads, member counts and messages, and shows an ad from the host
 * SportMatchActivity. After that it attaches to the fragment's SportMatchViewModel and joins the
 * room. The model reports back through the ISportMatchView methods: updateList loads items and
 * scrolls to the end, and showTip shows a tip in the list.
 */
package com.galnonia.sports.ui.sport.match.chatroom

import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import cn.jpush.im.android.api.model.Message
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.base.view.IBaseView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.txt
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.ui.article.viewholder.AdItemDelegate
import com.galnonia.sports.ui.sport.match.ISportMatchView
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import com.galnonia.sports.ui.sport.match.SportMatchViewModel
import com.galnonia.sports.widgets.LoadRefreshLayout

class ChatRoomFragment : BaseFragment(R.layout.sport_match_chatroom_fragment), ISportMatchView {

    companion object {
        /**
         * The keys "id", "chatRoomId" and "isFootball" must match the ones initView reads. If one
         * side is renamed alone, initView silently falls back to its defaults.
         */
        fun newInstance(sportEventId: Int, chatRoomId: Long, isFootball: Boolean): ChatRoomFragment {
            val bundle = Bundle()
            bundle.putInt("id", sportEventId)
            bundle.putLong("chatRoomId", chatRoomId)
            bundle.putBoolean("isFootball", isFootball)
            val fragment = ChatRoomFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val model by viewModels<SportMatchViewModel>()

    private var chatRoomId = 0L

    /**
     * The items are copied into a new mutable list before they reach loadDataSuccess. The list
     * then scrolls to the last item so the newest entry is visible.
     */
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        requireView().findViewById<LoadRefreshLayout>(R.id.chat_room_message_list).loadDataSuccess(dataList.toMutableList(), noMoreData)
        requireView().findViewById<LoadRefreshLayout>(R.id.chat_room_message_list).smoothScrollToLast()
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<LoadRefreshLayout>(R.id.chat_room_message_list).showTip(tip, imgRes)
    }

    override fun clearListData() {
    }

    override fun followActionSucceed() {
    }

    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) {
    }

    override fun initView(savedInstanceState: Bundle?) {

        val sportEventId = arguments?.getInt("id", 0)
        // If the arguments or the key are missing, this becomes 0L, and that value is what
        // joinSportMatchChatRoom receives.
        val chatRoomId = arguments?.getLong("chatRoomId", 0L)?: 0L
        val isFootball = arguments?.getBoolean("isFootball", true)

        with(requireView().findViewById<LoadRefreshLayout>(R.id.chat_room_message_list)) {
            // The delegates are registered here so that they already exist when initAdData adds
            // the first item to the list.
            loadAdapter.register(AdData::class.java, AdItemDelegate(10.dp))
            loadAdapter.register(ChatRoomMemberCountData::class.java, CountMsgItemDelegate())
            loadAdapter.register(Message::class.java, TextMsgItemDelegate())
            setEnablePureScrollMode(true)
        }

        initAdData()

        // attach hands this fragment to the model as its ISportMatchView, and it runs before the
        // join. This means the model already has a view to report to when results of the join come
        // back.
        model.attach(this)
        model.joinSportMatchChatRoom(chatRoomId)

        // keyboardEnable lets the layout react to the soft keyboard. The listener only acts when
        // the keyboard opens, scrolling to the last message, and does nothing when it closes.
        ImmersionBar.with(this).keyboardEnable(true).setOnKeyboardListener(object : OnKeyboardListener {
            override fun onKeyboardChange(isOpen: Boolean, keyboardHeight: Int) {
                if (isOpen) {
                    requireView().findViewById<LoadRefreshLayout>(R.id.chat_room_message_list).smoothScrollToLast()
                }
            }
        }).init()

        // Ignore repeated clicks within 800 ms
        requireView().findViewById<TextView>(R.id.chat_room_send).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, if the last accepted click was at 1000 ms, a click at 1500 ms is
            // ignored (500 ≤ 800). A click at 1900 ms passes (900 > 800) and becomes the new
            // timestamp.
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                // The input is cleared only when the callback reports success, so after a failed
                // send the typed text stays in place for another try.
                model.sendMessage(requireView().findViewById<AppCompatEditText>(R.id.chat_room_edit).txt) { isSuccess ->
                    if (isSuccess) {
                        requireView().findViewById<AppCompatEditText>(R.id.chat_room_edit).text?.clear()
                    }
                }
            }
        }

    }

    private fun initAdData() {
        // The cast requires the fragment to be hosted by SportMatchActivity; any other host throws
        // here.
        val parentActivity = requireActivity() as SportMatchActivity
        val adData = parentActivity.provideAdData(1)
        adData?.run {
            // If no ad is returned, the list is left untouched. Otherwise the list is loaded with
            // only the ad, and noMoreData is false.
            updateList(mutableListOf<Any>(adData), false)
        }
    }

}
