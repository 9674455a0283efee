/*
 * Shows a small popup near the bottom of the current Activity for one football incident, with the
 * minute, both team names and scores, and an event label. The layout is inflated once, and its
 * text views are kept as fields, so each show call only rewrites their text and colours. A later
 * show restarts the dismiss timer.
 */
package com.galnonia.sports.widgets.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.push.model.NewFootballEventData

class ScoreDialog(private val context: Context) : PopupWindow(context) {

    private var rootView: ViewGroup =
        context.createView(null, R.layout.score_popupwindow) as ViewGroup
    private var tvTime: TextView = rootView.findViewById(R.id.score_dialog_time)
    private var tvHomeTeam: TextView = rootView.findViewById(R.id.score_dialog_homeTeam)
    private var tvHomeScore: TextView = rootView.findViewById(R.id.score_dialog_homeTeam_score)
    private var tvGuestTeam: TextView = rootView.findViewById(R.id.score_dialog_guestTeam)
    private var tvGuestTeamScore: TextView = rootView.findViewById(R.id.score_dialog_guestTeam_score)
    private var tvEvent: TextView = rootView.findViewById(R.id.score_dialog_event)
    /**
     * Held as one instance so that removeCallbacks in autoDismiss can match and cancel the earlier
     * posting.
     */
    private val dismissRunnable = Runnable { dismiss() }

    init {
        contentView = rootView
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setBackgroundDrawable(ColorDrawable())
        animationStyle = R.style.mypopwindow_anim_style
    }

    public fun show(data:NewFootballEventData.Incident){
        // The context must be an Activity, because the popup is anchored to its content view, 72
        // dp above the bottom edge and centred horizontally.
        showAtLocation((context as Activity).findViewById<View>(android.R.id.content), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0, 72.dp);
        // A missing minute shows as 0'. For example, time 67 gives 67'.
        tvTime.text = String.format("%d'", data.time ?: 0)
        // Position 1 gives the home name the highlight colour and position 2 gives it to the guest
        // name. Any other value leaves both names white.
        tvHomeTeam.setTextColor(getColour(if (data.position == 1) R.color.brown_c39f2a else R.color.white))
        tvHomeTeam.text = data.homeTeamName

        tvHomeScore.text = String.format("%d", data.homeScore ?: 0)
        tvGuestTeam.setTextColor(getColour(if (data.position == 2) R.color.brown_c39f2a else R.color.white))

        tvGuestTeam.text = data.passengerTeamName

        tvGuestTeamScore.text = String.format("%d", data.awayScore ?: 0)
        // A null type falls back to index 0 of the event label table.
        tvEvent.text = Constants.FOOT_BALL_EVENT_TYPE[data.type ?: 0]

        autoDismiss()
    }

    // Hides the popup five seconds after it was shown.
    private fun autoDismiss() {
        // Each call to show cancels any pending dismiss and posts a new one, so the popup stays
        // five seconds after the latest show.
        rootView.removeCallbacks(dismissRunnable)
        rootView.postDelayed(dismissRunnable, 5000)
    }

}
