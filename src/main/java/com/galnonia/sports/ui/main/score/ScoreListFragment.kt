/*
 * Shows a list of football or basketball match scores, with its layout and behaviour chosen by the
 * "isFootball" and "type" arguments. initView builds everything in order: the optional week
 * calendar and date picker (types 2 and 3), the sticky header decoration that groups rows by start
 * date, and the adapter delegates for API rows and pushed rows. It then attaches the
 * ScoreViewModel. IScoreView push callbacks patch rows in place or insert new ones into the shared
 * refreshLayout.items list, clearing the header cache whenever positions shift. A date picked on
 * the calendar reaches the model through onCalendarChange and refreshScoreDate.
 */
package com.galnonia.sports.ui.main.score

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.necer.calendar.BaseCalendar
import com.necer.calendar.WeekCalendar
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.push.model.NewBasketballStateData
import com.galnonia.sports.push.model.NewFootballStateData
import com.galnonia.sports.push.model.NewMatchData
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp
import com.galnonia.sports.ui.main.score.viewholder.PushScoreBasketballItemDelegate
import com.galnonia.sports.ui.main.score.viewholder.PushScoreItemDelegate
import com.galnonia.sports.ui.main.score.viewholder.ScoreBasketballItemDelegate
import com.galnonia.sports.ui.main.score.viewholder.ScoreItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.dialog.TimePickerDialog
import com.galnonia.sports.repo.remote.enum_.SportType
import java.util.Timer
import java.util.TimerTask
import org.joda.time.LocalDate

/**
 * Acts as its own IScoreView and as the calendar's change listener, so the view model and the week
 * calendar both call back into this instance.
 */
class ScoreListFragment :
    BaseListFragment<IScoreView, ScoreViewModel>(R.layout.score_list_fragment), IScoreView,
    OnCalendarChangedListener {

    /**
     * Assigned only in initView, so refreshAfterRemove, onNewMatchComing and refreshScoreDate must
     * not run before it. Its group headers are cached by position, so every insert, removal or
     * reload clears the cache.
     */
    private lateinit var decoration: PowerfulStickyDecoration

    /**
     * Looked up on each access through requireView(), so it throws if the fragment has no view.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.score_list_loadLayout)

    /**
     * Stays -1 until initView reads the arguments, where a missing value becomes 0. Type 1 adds
     * time display and the football timer, types 2 and 3 show the calendar, type 3 also caps dates
     * at today, and type 4 drops rows on delegate callbacks and reloads on resume.
     */
    private var type = -1
    private var isFootball = true

    override val model: ScoreViewModel by viewModels()

    /**
     * Stays false until the posted toToday call has run; until then onCalendarChange ignores every
     * date change.
     */
    private var canRefreshWhenSelectDate = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The defaults must agree with newInstance: with no arguments the list is football with
        // type 0.
        isFootball = arguments?.getBoolean("isFootball", true) ?: true
        type = arguments?.getInt("type") ?: 0

        // The calendar ViewStub is inflated only for these types. Every other calendar lookup sits
        // inside this branch, so the other types never look for the missing views.
        if (type in 2..3) {
            requireView().findViewById<ViewStub>(R.id.score_calendar_layout).inflate()
            requireView().findViewById<WeekCalendar>(R.id.score_list_calendar)
                .setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
            requireView().findViewById<WeekCalendar>(R.id.score_list_calendar)
                .setOnCalendarChangedListener(this)

            // Deferred with post until the calendar is laid out. Because the flag is set after
            // toToday, a change callback raised by toToday itself is ignored, and only later
            // selections reload the list.
            requireView().findViewById<WeekCalendar>(R.id.score_list_calendar).post {
                requireView().findViewById<WeekCalendar>(R.id.score_list_calendar).toToday()
                canRefreshWhenSelectDate = true
            }
            // Limits selectable days to the range from the fixed start date up to today, formatted
            // with timeFormat, so no future day can be chosen.
            if (type == 3) {
                requireView().findViewById<WeekCalendar>(R.id.score_list_calendar)
                    .setDateInterval(
                        "2000-01-01",
                        TimeUtils.getNowString(TimeUtils.getSafeDateFormat(timeFormat))
                    )
            }

            val selectView = requireView().findViewById<ImageView>(R.id.score_list_select_calendar)
            selectView.singleClick(800) {
                val dialog =
                    TimePickerDialog(
                        requireContext(),
                        showLabel = true,
                        displayType = intArrayOf(0, 1, 2),
                        dateFormat = timeFormat
                    ).setOnChooseCallback {
                        // Moving the week strip to the chosen date reloads the list for it
                        // (onCalendarChange).
                        // The dialog returns timeFormat text, so parts 0, 1 and 2 are year, month
                        // and day.
                        val splitDate = it.split("-")
                        // jumpDate moves the strip, and the calendar's change callback then calls
                        // refreshScoreDate with the same day.
                        requireView().findViewById<WeekCalendar>(R.id.score_list_calendar)
                            .jumpDate(
                                splitDate[0].toInt(),
                                splitDate[1].toInt(),
                                splitDate[2].toInt()
                            )
                    }
                dialog.show()
            }
        }

        // sticky
        decoration = PowerfulStickyDecoration.Builder.init(object : PowerGroupListener {
            // The decoration compares the names of neighbouring rows, so consecutive rows with
            // equal names share one sticky header.
            override fun getGroupName(position: Int): String {
                return getCurrentGroupName(position)
            }

            override fun getGroupView(position: Int): View {
                // Builds a new header view on each call, filled with the same text that
                // getGroupName returns.
                val groupView = requireContext().createView(null, R.layout.score_list_item_group)
                groupView.findViewById<TextView>(R.id.score_item_full_time).text =
                    getCurrentGroupName(position)
                return groupView
            }
        })
            .apply {
                // Header and divider sizes are converted with the dp extension, so they scale with
                // screen density.
                setGroupHeight(42.dp)
                setDivideColor(getColour(R.color.gray_f6f6f6))
                setDivideHeight(1.dp)
            }.build()

        requireView().findViewById<LoadRefreshLayout>(R.id.score_list_loadLayout)
            .addItemDecoration(decoration)

        // Only type 1 shows times. Each delegate reports an adapter position, which
        // refreshAfterRemove uses only for type 4.
        val itemDelegate = ScoreItemDelegate(useTime = type == 1) {
            refreshAfterRemove(it)
        }
        val basketballItemDelegate = ScoreBasketballItemDelegate {
            refreshAfterRemove(it)
        }

        // ApiData
        requireView().findViewById<LoadRefreshLayout>(R.id.score_list_loadLayout).loadAdapter
            .register(SportScoreListResp.Data::class.java)
            .to(basketballItemDelegate, itemDelegate)
            .withKotlinClassLinker { _, item ->
                if (item.sportTypeID != SportType.BASKETBALL.ordinal) {
                    ScoreItemDelegate::class
                } else ScoreBasketballItemDelegate::class
            }

        val pushItemDelegate = PushScoreItemDelegate(useTime = type == 1) {
            refreshAfterRemove(it)
        }
        val pushBasketballItemDelegate = PushScoreBasketballItemDelegate {
            refreshAfterRemove(it)
        }

        // PushData
        requireView().findViewById<LoadRefreshLayout>(R.id.score_list_loadLayout).loadAdapter
            .register(NewMatchData::class.java)
            .to(pushItemDelegate, pushBasketballItemDelegate)
            .withKotlinClassLinker { _, item ->
                if (item.sportTypeID != SportType.BASKETBALL.ordinal) {
                    // The push rows use the same rule as the API rows. The delegate order passed
                    // to to() differs between the two registrations, but the linker picks by
                    // class, so that order has no effect.
                    PushScoreItemDelegate::class
                } else PushScoreBasketballItemDelegate::class
            }

        // refresh
        model.apply {
            // attach runs before init, so the view is already set on the model by the time init
            // runs.
            attach(this@ScoreListFragment)
            init(isFootball, type)
        }
    }

    /**
     * Shared between refreshItemTime, its TimerTask and onDestroy. Setting it to null tells the
     * task to stop.
     */
    var timer: Timer? = null

    private fun refreshItemTime() {
        // At most one timer is started, and only for type 1 football lists. The null check keeps
        // repeated calls from stacking timers.
        if (type == 1 && timer == null && isFootball) {
            timer = Timer()
            // Runs with no initial delay and then once per second. The task runs on the Timer
            // thread, so the rows are touched only inside runOnUiThread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // A run that was already queued when onDestroy cleared the field exits here
                    // instead of touching the activity.
                    if (timer == null) {
                        return
                    }
                    requireActivity().runOnUiThread {
                        // Visits every row on each tick and passes it to the update method that
                        // matches its class.
                        refreshLayout.items.forEachIndexed { index, any ->
                            if (any is SportScoreListResp.Data) {
                                updateApiDataTime(index, any)
                            }
                            if (any is NewMatchData) {
                                updatePushDataTime(index, any)
                            }
                        }
                    }
                }
            }, 0, DateUtils.SECOND_IN_MILLIS)
        }
    }

    fun updateApiDataTime(position: Int, item: SportScoreListResp.Data) {

    }

    fun updatePushDataTime(position: Int, item: NewMatchData) {

    }


    /**
     * Order matters here. The row is removed from the list, the header cache is dropped so headers
     * are recomputed for the shifted positions, the adapter is notified, and the empty tip is
     * shown if that was the last row.
     */
    private fun refreshAfterRemove(position: Int) {
        if (type == 4) {
            refreshLayout.items.removeAt(position)
            decoration.clearCache()
            refreshLayout.loadAdapter.notifyItemRemoved(position)
            refreshStateView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only type 4 lists that already hold rows. autoRefresh shows the refreshing state
        // while refreshList asks the model for data.
        if (refreshLayout.items.isNotEmpty() && type == 4) {
            refreshLayout.autoRefresh()
            model.refreshList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops future runs, and clearing the field makes a run already under way
        // return early.
        timer?.cancel()
        timer = null
    }

    private fun refreshStateView() {
        if (refreshLayout.items.isNullOrEmpty()) {
            // Called after removals, so the tip appears only once the list is left empty.
            refreshLayout.showTip("暂无数据")
        }
    }

    override fun onNewMatchComing(item: NewMatchData) {
        // 判重
        var alreadyExist = false
        // Only API rows (SportScoreListResp.Data) are matched, by both sport type and event ID. A
        // match is replaced in place by the pushed object and redrawn, and every matching row is
        // handled because the loop never stops early.
        refreshLayout.items.forEachIndexed { index, it ->
            (it as? SportScoreListResp.Data)?.apply {
                if (sportTypeID == item.sportTypeID && item.sportsEventID == sportsEventID) {
                    refreshLayout.items[index] = item
                    refreshLayout.loadAdapter.notifyItemChanged(index)
                    alreadyExist = true
                }
            }
        }
        if (alreadyExist) {
            return
        }
        // The cache is cleared before inserting because every existing row moves down one
        // position. The view then scrolls to the top so the new match is visible.
        decoration.clearCache()
        refreshLayout.items.add(0, item)
        refreshLayout.loadAdapter.notifyItemInserted(0)
        refreshLayout.smoothScrollToFirst()
    }

    override fun onNewBasketballStateComing(
        eventId: Int,
        basketballStateData: NewBasketballStateData
    ) {
        // Updates every row of either class whose sportsEventID equals eventId, without checking
        // sport type.
        refreshLayout.items.forEachIndexed { index, it ->
            if (it is SportScoreListResp.Data) {
                it.apply {
                    if (sportsEventID == eventId) {
                        // Takes element 0 of each score list as the current score. The list must
                        // not be empty, or this throws.
                        homeTeamScore = basketballStateData.h[0]
                        passengerTeamScore = basketballStateData.p[0]
                        // A missing state text becomes an empty string rather than keeping the old
                        // text.
                        stateText = basketballStateData.st ?: ""
                        refreshLayout.notifyItemChanged(index)
                    }

                }
            }
            if (it is NewMatchData) {
                it.apply {
                    if (sportsEventID == eventId) {
                        homeTeamScore = basketballStateData.h[0]
                        passengerTeamScore = basketballStateData.p[0]
                        stateText = basketballStateData.st ?: ""
                        refreshLayout.notifyItemChanged(index)
                    }
                }
            }

        }
    }

    /**
     * Both branches write the same fields. Each null field in the push becomes 0, so a push that
     * omits a value resets it instead of keeping the previous count.
     */
    override fun onNewFootballStateComing(eventId: Int, footballStateData: NewFootballStateData) {
        refreshLayout.items.forEachIndexed { index, any ->
            if (any is SportScoreListResp.Data) {
                any.apply {
                    if (sportsEventID == eventId) {
                        homeTeamScore = footballStateData.homeTeamScore ?: 0
                        homeTeamRedCardCount = footballStateData.homeTeamRedCardCount ?: 0
                        homeTeamYellowCardCount = footballStateData.homeTeamYellowCardCount ?: 0
                        homeTeamHalfCourtScore = footballStateData.homeTeamHalfScore ?: 0
                        homeTeamCornerKick = footballStateData.homeTeamCornerKickCount ?: 0
                        passengerTeamScore = footballStateData.passengerTeamScore ?: 0
                        passengerTeamRedCardCount =
                            footballStateData.passengerTeamRedCardCount ?: 0
                        passengerYellowCardCount =
                            footballStateData.passengerTeamYellowCardCount ?: 0
                        passengerTeamHalfCourtScore = footballStateData.passengerTeamHalfScore ?: 0
                        passengerTeamCornerKick = footballStateData.passengerTeamCornerKickCount
                            ?: 0
                        stateText = footballStateData.stateText ?: ""

                        refreshLayout.notifyItemChanged(index)
                    }
                }
            } else if (any is NewMatchData) {
                any.apply {
                    if (sportsEventID == eventId) {
                        homeTeamScore = footballStateData.homeTeamScore ?: 0
                        homeTeamRedCardCount = footballStateData.homeTeamRedCardCount ?: 0
                        homeTeamYellowCardCount = footballStateData.homeTeamYellowCardCount ?: 0
                        homeTeamHalfCourtScore = footballStateData.homeTeamHalfScore ?: 0
                        homeTeamCornerKick = footballStateData.homeTeamCornerKickCount ?: 0
                        passengerTeamScore = footballStateData.passengerTeamScore ?: 0
                        passengerTeamRedCardCount =
                            footballStateData.passengerTeamRedCardCount ?: 0
                        passengerYellowCardCount =
                            footballStateData.passengerTeamYellowCardCount ?: 0
                        passengerTeamHalfCourtScore = footballStateData.passengerTeamHalfScore ?: 0
                        passengerTeamCornerKick = footballStateData.passengerTeamCornerKickCount
                            ?: 0
                        stateText = footballStateData.stateText ?: ""

                        refreshLayout.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onCalendarChange(
        baseCalendar: BaseCalendar?,
        year: Int,
        month: Int,
        localDate: LocalDate?,
        dateChangeBehavior: DateChangeBehavior?
    ) {
        // Returns early until the initial toToday has run. A null date also does nothing, and any
        // other date is formatted with timeFormat before the reload.
        if (!canRefreshWhenSelectDate) {
            return
        }
        localDate?.toString(timeFormat)?.apply {
            refreshScoreDate(this)

        }
    }

    /**
     * The one date pattern used by the picker dialog, the calendar's upper bound, header parsing
     * and the date text sent to the model.
     */
    val timeFormat = "yyyy-MM-dd"

    /**
     * Starts the refresh indicator, then drops the cached headers of the old day's rows, then asks
     * the model for the given day.
     */
    fun refreshScoreDate(it: String) {
        requireView().findViewById<LoadRefreshLayout>(R.id.score_list_loadLayout)
            .autoRefresh()
        decoration.clearCache()
        model.setScoreDate(it)
    }

    /**
     * The header text is the start time minus its last 8 characters, followed by a day label. For
     * text shaped like yyyy-MM-dd HH:mm:ss (19 characters) this leaves yyyy-MM-dd and a space.
     * Both times are parsed with the date-only pattern, which reads only the leading date, so
     * clock time is ignored.
     */
    private fun getCurrentGroupName(pos: Int): String {
        return when (val data =
            requireView().findViewById<LoadRefreshLayout>(R.id.score_list_loadLayout).items[pos]) {
            is SportScoreListResp.Data -> {

                // getTimeSpan divides the start time minus the current time by one day. A start
                // two days ahead gives 2, which picks the third label, while any past day or a day
                // more than two ahead gives an empty label.
                val timeSpan = TimeUtils.getTimeSpan(
                    TimeUtils.string2Millis(
                        data.startPlayingTime,
                        timeFormat
                    ),
                    TimeUtils.string2Millis(
                        TimeUtils.getNowString(),
                        timeFormat
                    ),
                    TimeConstants.DAY
                )
                val dayBefore = when (timeSpan) {
                    0L -> "今天"
                    1L -> "明天"
                    2L -> "后天"
                    else -> ""
                }
                data.startPlayingTime?.dropLast(8) + dayBefore
            }
            else -> {
                // Every row that is not API data is cast to NewMatchData, which is the only other
                // class registered with the adapter.
                val matchData = data as NewMatchData
                val startPlayingTime = matchData.startPlayingTime
                // Push times may use "/" separators, so they are converted to "-" before parsing
                // with the same pattern. The header text still takes the original string.
                val timeSpan = TimeUtils.getTimeSpan(
                    TimeUtils.string2Millis(startPlayingTime?.replace("/", "-"), timeFormat),
                    TimeUtils.string2Millis(
                        TimeUtils.getNowString(),
                        timeFormat
                    ),
                    TimeConstants.DAY
                )
                val dayBefore = when (timeSpan) {
                    0L -> "今天"
                    1L -> "明天"
                    2L -> "后天"
                    else -> ""
                }
                startPlayingTime?.dropLast(8) + dayBefore
            }
        }
    }

    companion object {
        /**
         * The argument keys must match the ones initView reads, or the defaults (football, type 0)
         * apply.
         */
        fun newInstance(isFootball: Boolean, type: Int): ScoreListFragment {
            val bundle = Bundle()
            bundle.putBoolean("isFootball", isFootball)
            bundle.putInt("type", type)
            val fragment = ScoreListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
