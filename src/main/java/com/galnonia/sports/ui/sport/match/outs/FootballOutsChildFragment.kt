/*
 * Shows one football match's live event feed as a scrolling list, with a fixed legend grid of
 * event icons underneath. In initView the list adapter is bound to outsListData, and the view
 * model is set up with the event id from the arguments and given this fragment as its view. The
 * view model then drives the screen through updateList, clearListData and showTip. onResume loads
 * data and registers for chat room messages only while the list is empty. Messages from one room
 * are parsed into new feed entries and score updates. onDestroy unregisters.
 */
package com.galnonia.sports.ui.sport.match.outs

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Message
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.eventbus.UpdateMatchInfoEvent
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.visible
import com.galnonia.sports.push.model.NewFootballTextLiveData
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportOutsResp
import com.galnonia.sports.ui.sport.match.ISportMatchView
import com.galnonia.sports.ui.sport.match.SportMatchViewModel
import com.galnonia.sports.ui.sport.match.viewholder.FootballPushTextLiveItemDelegate
import com.galnonia.sports.ui.sport.match.viewholder.MatchDescItemData
import com.galnonia.sports.ui.sport.match.viewholder.MatchDescItemDelegate
import com.galnonia.sports.ui.sport.match.viewholder.MatchTextLiveItemDelegate
import com.galnonia.sports.utils.JIMUtils
import com.galnonia.sports.utils.PushModelUtil
import com.galnonia.sports.widgets.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus

class FootballOutsChildFragment : BaseFragment(R.layout.sport_match_football_outs_fragment), ISportMatchView {

    /**
     * The adapter holds this same list instance through items, so every change to it must be
     * followed by a notify call for the screen to match.
     */
    private val outsListData = ArrayList<Any>()
    private val outsListAdapter = MultiTypeAdapter()
    private val model by viewModels<SportMatchViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        outsListAdapter.run {
            register(SportOutsResp.SportsEventsTextLive::class.java, MatchTextLiveItemDelegate())
            // Feed entries come from two sources: loaded data (SportsEventsTextLive) and pushed
            // chat room data (NewFootballTextLiveDataItem), each with its own delegate.
            register(NewFootballTextLiveData.NewFootballTextLiveDataItem::class.java, FootballPushTextLiveItemDelegate())
            // 设置数据
            items = outsListData
        }
        requireView().findViewById<RecyclerView>(R.id.match_football_outs_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration(1.dp))
            adapter = outsListAdapter
        }
        //数据对象初始化
        model.apply {
            // A missing "id" argument falls back to 0; newInstance is what stores it.
            init(true, arguments?.getInt("id") ?: 0)
            // Attaching here, before onResume calls getOutsData, lets the view model's results
            // reach this fragment's callbacks.
            attach(this@FootballOutsChildFragment)
        }
        initDescList()
    }

    // 列表为空时加载数据并注册聊天室消息
    override fun onResume() {
        super.onResume()
        // When the list already holds entries, such as on returning from the background, nothing
        // is loaded again and nothing is registered again.
        if (outsListData.isEmpty()) {
            model.getOutsData()
            JIMUtils.registerEvent(this)
        }

    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // Loading or reaching data hides the tip image and text that showTip may have shown, and
        // shows the list again.
        requireView().findViewById<ImageView>(R.id.match_football_outs_load_img).gone()
        requireView().findViewById<TextView>(R.id.match_football_outs_load_tip).gone()
        requireView().findViewById<RecyclerView>(R.id.match_football_outs_list).visible()
        // New items are appended, not replaced. With 3 items shown and 2 arriving, insertStart is
        // 3, positions 3 to 4 are announced, and the list scrolls to index 4.
        val insertStart = outsListData.size
        outsListData.addAll(dataList)
        outsListAdapter.notifyItemRangeInserted(insertStart, dataList.size)
        // 滑动到最后一个
        requireView().findViewById<RecyclerView>(R.id.match_football_outs_list).run {
            (layoutManager as LinearLayoutManager).scrollToPosition(outsListData.lastIndex)
        }

    }

    override fun clearListData() {
        outsListData.clear()
        // The whole list is emptied, so one full refresh is signalled instead of a range.
        outsListAdapter.notifyDataSetChanged()
    }

    /**
     * The list is emptied before the tip is shown; a later updateList hides the tip again.
     */
    override fun showTip(tip: String, imgRes: Int) {
        outsListData.clear()
        outsListAdapter.notifyDataSetChanged()
        requireView().findViewById<ImageView>(R.id.match_football_outs_load_img).run {
            visible()
            setImageResource(imgRes)
        }
        requireView().findViewById<TextView>(R.id.match_football_outs_load_tip).run {
            visible()
            text = tip
        }
    }

    override fun finishLoadWithWrong(wrong: String) {

    }

    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) {
    }

    override fun followActionSucceed() {
    }

    // 聊天室消息回调
    fun onEventMainThread(event: ChatRoomMessageEvent?) {
        val msgs: List<Message>? = event?.messages
        if (msgs.isNullOrEmpty()) return
        msgs.forEach {
            // Each message's target is read as a chat room to get its room ID.
            val roomId: Long = (it.targetInfo as ChatRoomInfo).roomID
            //对应的房间ID
            if (roomId == 25130392L) {
                val content: TextContent = it.content as TextContent
                // The match id is passed with the text. Parsed feed entries go through updateList
                // while the view exists, since that method calls requireView. Otherwise they are
                // added straight to outsListData. State updates are posted as
                // UpdateMatchInfoEvent, with a null state text sent as "" and null scores sent as
                // 0. Parse errors are only logged.
                PushModelUtil.parse(content.text, arguments?.getInt("id") ?: 0,
                    liveDataAction = { list -> if (view != null) updateList(list.toMutableList(), false) else outsListData.addAll(list) },
                    stateAction = { ult, state ->
                        EventBus.getDefault().post(UpdateMatchInfoEvent(ult, state.stateText ?: "", state.homeTeamScore
                            ?: 0, state.passengerTeamScore ?: 0))
                    },
                    wrongAction = { debug(it.msg) })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onResume. Between view destruction and this call,
        // pushed entries take the no-view branch.
        JIMUtils.unRegister(this)
    }

    //图例数据
    private fun initDescList() {
        // Ten fixed legend entries, each pairing an icon with its label.
        val descListData = ArrayList<Any>()
        descListData.add(MatchDescItemData(R.mipmap.match_desc_goal, "进球"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_penalty, "点球"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_penalty_failed, "点球未进"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_fault, "乌龙球"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_assists, "助攻"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_corner_kick, "角球"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_show, "换上"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_replaced, "换下"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_red_warn, "红牌"))
        descListData.add(MatchDescItemData(R.mipmap.match_desc_yellow_warn, "黄牌"))

        val descAdapter = MultiTypeAdapter().apply {
            register(MatchDescItemData::class.java, MatchDescItemDelegate())
            items = descListData
        }
        requireView().findViewById<RecyclerView>(R.id.match_football_outs_desc_list).run {
            // Five columns lay the ten legend entries out in two rows.
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = descAdapter
        }
        descAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The event id is stored under "id", the key that initView and onEventMainThread read
         * back.
         */
        fun newInstance(sportEventId: Int): FootballOutsChildFragment {
            val args = Bundle()
            args.putInt("id", sportEventId)
            val fragment = FootballOutsChildFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
