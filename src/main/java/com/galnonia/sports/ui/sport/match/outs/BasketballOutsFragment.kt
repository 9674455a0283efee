package com.galnonia.sports.ui.sport.match.outs

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.eventbus.UpdateMatchInfoEvent
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.visible
import com.galnonia.sports.push.model.NewBasketballStateData
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballOutsResp
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.ui.sport.match.ISportMatchView
import com.galnonia.sports.ui.sport.match.SportMatchViewModel
import com.galnonia.sports.ui.sport.match.viewholder.BasketballTextLiveItemDelegate
import com.galnonia.sports.utils.JIMUtils
import com.galnonia.sports.utils.PushModelUtil
import org.greenrobot.eventbus.EventBus

/**
 * Shows the play-by-play text feed for one basketball section. The first rows come from
 * SportMatchViewModel through the ISportMatchView callbacks, and later rows arrive as chat-room
 * pushes that onEventMainThread parses and appends to the same list.
 */
class BasketballOutsFragment : BaseFragment(R.layout.sport_match_basketball_outs_fragment), ISportMatchView {
    companion object {
        /**
         * initView and onEventMainThread read these arguments back. A missing "id" falls back to 0
         * and a missing "section" falls back to 1.
         */
        fun newInstance(sportEventId: Int, section: Int, homeLogo: String, guestLogo: String) = BasketballOutsFragment().apply {
            this.arguments = Bundle().apply {
                putInt("id", sportEventId)
                putInt("section", section)
                putString("homeLogo", homeLogo)
                putString("guestLogo", guestLogo)
            }
        }
    }

    private val outsListData = mutableListOf<Any>()
    private val outsListAdapter = MultiTypeAdapter()
    private val modelDelegate by viewModels<SportMatchViewModel>()

    /**
     * Only pushed entries whose sections value equals this one are shown.
     */
    private var section = 1

    override fun initView(savedInstanceState: Bundle?) {
        section = arguments?.getInt("section") ?: 1
        val homeLogo = arguments?.getString("homeLogo") ?: ""
        val guestLogo = arguments?.getString("guestLogo") ?: ""
        // The delegate is registered before items are assigned, because MultiTypeAdapter needs a
        // registered type for each item it binds.
        outsListAdapter.register(BasketballTextLiveItemDelegate(homeLogo, guestLogo))
        outsListAdapter.items = outsListData
        requireView().findViewById<RecyclerView>(R.id.match_basketball_outs_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = outsListAdapter
        }
        // The model is set up with the match id and section before attach, so it is fully
        // configured when it starts calling back into this view.
        getModel().init(false, arguments?.getInt("id") ?: 0)
        getModel().setBasketballSection(section)
        getModel().attach(this)

        JIMUtils.registerEvent(this)
    }

    override fun onResume() {
        super.onResume()
        // Data is loaded only when the list is empty, so returning to the fragment does not
        // duplicate rows. Rows buffered while the view was absent also skip this load.
        if (outsListData.isEmpty()) getModel().getOutsData()
    }

    /**
     * New rows are appended and existing ones are kept; noMoreData is not used. For example, with
     * 10 rows and 3 new ones, insertStart is 10, positions 10 to 12 are notified, and the list
     * scrolls to 12 so the newest entry is visible.
     */
    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        requireView().findViewById<ImageView>(R.id.match_basketball_outs_load_img).gone()
        requireView().findViewById<TextView>(R.id.match_basketball_outs_load_tip).gone()
        requireView().findViewById<RecyclerView>(R.id.match_basketball_outs_list).visible()

        val insertStart = outsListData.size
        outsListData.addAll(dataList)
        outsListAdapter.notifyItemRangeInserted(insertStart, dataList.size)

        requireView().findViewById<RecyclerView>(R.id.match_basketball_outs_list)
            .also { (it.layoutManager as LinearLayoutManager).scrollToPosition(outsListData.lastIndex) }
    }

    /**
     * A full change notification is used because every item is removed at once.
     */
    override fun clearListData() {
        outsListData.clear()
        outsListAdapter.notifyDataSetChanged()
    }

    /**
     * The rows are cleared so that only the tip and image show. The RecyclerView itself is not
     * hidden here, and updateList hides the tip again later.
     */
    override fun showTip(tip: String, imgRes: Int) {
        outsListData.clear()
        outsListAdapter.notifyDataSetChanged()

        requireView().findViewById<ImageView>(R.id.match_basketball_outs_load_img).run {
            visible()
            setImageResource(imgRes)
        }
        requireView().findViewById<TextView>(R.id.match_basketball_outs_load_tip).run {
            visible()
            text = tip
        }
    }

    /**
     * This model callback, and the two after it, do nothing in this fragment.
     */
    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) { }

    override fun followActionSucceed() { }

    override fun finishLoadWithWrong(wrong: String) { }

    /**
     * Handles chat-room events delivered through the JIMUtils registration. Messages from any room
     * other than the single fixed ID, and messages without text content, are skipped.
     */
    fun onEventMainThread(event: ChatRoomMessageEvent?) {
        if (null != event && null != event.messages) {
            for (message in event.messages) {
                val room = message.targetInfo as? ChatRoomInfo ?: continue
                if (room.roomID == 25130392L) {
                    val content = message.content as? TextContent ?: continue
                    val text = content.text
                    // The raw text and this match's id go to the parser. Play-by-play batches come
                    // back through textLiveListener, score state through stateListener, and
                    // failures are only logged.
                    PushModelUtil.parse(
                        text,
                        arguments?.getInt("id") ?: 0,
                        textLiveListener = { data ->
                            val newData = mutableListOf<Any>()
                            data.forEach { live ->
                                if (live.sections == section) {
                                    live.tlives.forEach { tlive ->
                                        // '^'-separated fields: [1] time, [2] number, [4] score pair "x-y", [5] text
                                        val pbpKey = tlive.split("^")
                                        // Index 5 is read below, so entries with five or fewer
                                        // fields are skipped. For example, "a^12:30^7^x^10-8^Jump
                                        // shot" splits into six parts and is kept.
                                        if (pbpKey.size <= 5) return@forEach
                                        val scorePair = pbpKey[4].split("-")
                                        val homeScore = scorePair.getOrNull(0)?.toIntOrNull() ?: return@forEach
                                        val awayScore = scorePair.getOrNull(1)?.toIntOrNull() ?: return@forEach
                                        // A bad entry is dropped on its own and the rest of the
                                        // batch continues. For example, "10-8" gives 10 and 8,
                                        // while "10" has no second part, so its entry is skipped.
                                        val number = pbpKey[2].toIntOrNull() ?: return@forEach

                                        SportBasketballOutsResp.BasketballTextLive()
                                            .run {
                                                // Fields 1, 2 and 5 and the parsed scores fill the
                                                // row; field 3 is not read.
                                                statement = pbpKey[5]
                                                homeTeamScore = homeScore
                                                passengerTeamScore = awayScore
                                                time = pbpKey[1]
                                                sections = live.sections
                                                iD = number
                                                this
                                            }
                                            .apply { newData.add(this) }
                                    }
                                }
                            }
                            if (newData.isNotEmpty()) {
                                // With a view, rows are appended and scrolled into place. Without
                                // one, they go straight into the list with no notify; initView
                                // reattaches this list to the adapter when the view is recreated.
                                if (view != null) updateList(newData, false) else outsListData.addAll(newData)
                            }
                        },
                        stateListener = { id: Int, baseState: NewBasketballStateData ->
                            debug(baseState)
                            if (baseState.h.isNotEmpty() && baseState.p.isNotEmpty()) {
                                // This posts only when both h and p are non-empty. Their first
                                // entries become integers, and a null st is sent as an empty
                                // string.
                                EventBus.getDefault().post(UpdateMatchInfoEvent(id, baseState.st ?: "", baseState.h[0].toInt(), baseState.p[0].toInt()))
                            }
                        },
                        onError = { debug(it.msg) }
                    )
                }
            }
        }
    }

    private fun fillTimeText(t: String): String {
        // Strings shorter than five characters get a leading zero: "3:05" becomes "03:05", while
        // "12:30" is unchanged.
        return if (t.length < 5) "0$t" else t
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops pushes once the fragment itself is destroyed.
        JIMUtils.unRegister(this)
    }

    private fun getModel() = modelDelegate
}
