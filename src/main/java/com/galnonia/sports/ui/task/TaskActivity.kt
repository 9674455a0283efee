/*
 * Builds a task-center screen that shows the user's coin balance and two task lists, all filled
 * from one shopService call. On init, each list gets a MultiTypeAdapter whose items are a mutable
 * list owned by the activity, so the load callback appends to those lists and then notifies the
 * adapters. Novice tasks scroll horizontally, and a tip is shown instead when there are none.
 * Daily tasks scroll vertically, and each row shows either a finished badge or a pending reward. A
 * menu entry and a shopping button open other pages through go.
 */
package com.galnonia.sports.ui.task

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.shopService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.shop.TasksCenterDataResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.task_activity.*

class TaskActivity : BaseActivity(R.layout.task_activity) {

  // The adapter reads this same list object as its items, so additions appear only after
  // notifyDataSetChanged is called on noviceTaskAdapter.
  private val noviceTaskListData: MutableList<Any> = mutableListOf()
  private val noviceTaskAdapter = MultiTypeAdapter()
  private val normalTaskListData: MutableList<Any> = mutableListOf()
  private val normalTaskAdapter = MultiTypeAdapter()

  override fun initView(savedInstanceState: Bundle?) {
    gradientToolbarWithScrollView(task_scrollView, arrayOf())
    toolbar_title.text = "任务中心"
    val goShopping = task_go_shopping
    // Ignore repeated clicks within 800 ms
    goShopping.setOnClickListener {
      val currentTimeMillis = System.currentTimeMillis()
      // A click passes only when more than 800 ms have elapsed since the last accepted click. With
      // clicks at 1000 and 1500, the second is dropped because 500 is not over 800; a click at
      // 1900 passes. Checkable views skip the throttle.
      if (currentTimeMillis - goShopping.lastClickTime > 800L || goShopping is Checkable) {
        // Only accepted clicks refresh the timestamp, so the 800 ms window is measured from the
        // last navigation, not from the last tap.
        goShopping.lastClickTime = currentTimeMillis
        go("/shop/")
      }
    }

    // 新手任务列表
    noviceTaskAdapter.register(TasksCenterDataResp.TaskData::class.java, NoviceTaskItemDelegate())
    noviceTaskAdapter.items = noviceTaskListData
    task_novice_task_list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    task_novice_task_list.adapter = noviceTaskAdapter
    task_novice_task_list.addItemDecoration(SpaceItemDecoration(10.dp))

    // ”日常赚币“任务列表
    normalTaskAdapter.register(TasksCenterDataResp.TaskData::class.java, NormalTaskItemDelegate())
    normalTaskAdapter.items = normalTaskListData
    task_normal_task_list.layoutManager = LinearLayoutManager(this)
    task_normal_task_list.adapter = normalTaskAdapter
    task_normal_task_list.addItemDecoration(SpaceItemDecoration(10.dp))

    // The first block loads and binds the data; the second receives the failure and toasts its
    // message.
    startTask({
      val tasksCenterData = shopService.getTasksCenterData().response
      task_coin_count.text = tasksCenterData?.balance.removeExtraZero()
      // A null response and an empty novice list both lead to the tip.
      if (tasksCenterData?.noviceTasks.isNullOrEmpty()) {
        task_no_novice_task_tip.visible()
      } else {
        task_no_novice_task_tip.gone()
        // The !! is reached only after the null-or-empty check failed, so both the response and
        // its noviceTasks are non-null here.
        noviceTaskListData.addAll(tasksCenterData?.noviceTasks!!)
      }
      noviceTaskAdapter.notifyDataSetChanged()
      // orEmpty turns a missing daily list into no additions rather than a crash.
      normalTaskListData.addAll(tasksCenterData?.dailyTasks.orEmpty())
      normalTaskAdapter.notifyDataSetChanged()
    }, {
      toast(it.msg)
    })
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // The item is added with id Menu.NONE, which onOptionsItemSelected compares against to
    // recognise it.
    menu?.add(Menu.NONE, Menu.NONE, Menu.NONE, "明细")
        ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // A match navigates to the coin detail page, but the method still returns whatever super
    // returns.
    if (item.itemId == Menu.NONE) {
      go("/user/coin/detail/")
    }
    return super.onOptionsItemSelected(item)
  }

  // Binds a novice task to a horizontal card showing its icon, name and integer reward.
  inner class NoviceTaskItemDelegate :
      ItemViewDelegate<TasksCenterDataResp.TaskData, NoviceTaskItemDelegate.NoviceTaskViewHolder>() {

    override fun onBindViewHolder(
      holder: NoviceTaskViewHolder,
      item: TasksCenterDataResp.TaskData
    ) {
      with(holder) {
        icon.bind(item.tasksIcon)
        title.text = item.tasksName
        // The %d conversion requires rewardAmount to be an integral type; any other type makes
        // String.format throw.
        reward.text = String.format("%d", item.rewardAmount)
      }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): NoviceTaskViewHolder {
      return NoviceTaskViewHolder(context.createView(parent, R.layout.task_novice_item))
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding only sets their
     * content.
     */
    inner class NoviceTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val icon: ImageView = itemView.findViewById(R.id.task_novice_item_icon)
      val title: TextView = itemView.findViewById(R.id.task_novice_item_title)
      val reward: TextView = itemView.findViewById(R.id.task_novice_item_reward)
    }
  }

  inner class NormalTaskItemDelegate :
      ItemViewDelegate<TasksCenterDataResp.TaskData, NormalTaskItemDelegate.NormalTaskViewHolder>() {

    override fun onBindViewHolder(
      holder: NormalTaskViewHolder,
      item: TasksCenterDataResp.TaskData
    ) {
      with(holder) {
        icon.bind(item.tasksIcon)
        // A task named Run with 1 done out of 3 needed renders as "Run (1/3)".
        title.text = String.format("%s (%d/%d)", item.tasksName, item.numberOfDone, item.numberOfNeed)
        desc.text = item.taskDescription
        // Completion is exact equality: 3 of 3 shows the finished badge, while 2 of 3 shows the
        // pending reward.
        if (item.numberOfDone == item.numberOfNeed) {
          // Each branch sets the background, text, colour and icon visibility, because a recycled
          // holder keeps whatever the previous item left there.
          rewardLayout.setBackgroundResource(R.drawable.task_finished_bg)
          reward.text = "已完成"
          reward.setTextColor(getColour(R.color.grey_919191))
          rewardIcon.gone()
        } else {
          rewardLayout.setBackgroundResource(R.drawable.color_primary_round_bg)
          // Unlike the novice card, this uses %s, so the reward is rendered by its toString with a
          // plus sign in front.
          reward.text = String.format("+%s", item.rewardAmount)
          reward.setTextColor(getColour(R.color.white))
          rewardIcon.visible()
        }
      }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): NormalTaskViewHolder {
      return NormalTaskViewHolder(context.createView(parent, R.layout.task_normal_item))
    }

    /**
     * Holds the row's views, including the reward layout and icon that switch between the finished
     * and pending looks.
     */
    inner class NormalTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val icon: CircleImageView = itemView.findViewById(R.id.task_normal_item_avatar)
      val title: TextView = itemView.findViewById(R.id.task_normal_item_title)
      val desc: TextView = itemView.findViewById(R.id.task_normal_item_desc)
      val rewardLayout: LinearLayout = itemView.findViewById(R.id.task_normal_item_reward_layout)
      val reward: TextView = itemView.findViewById(R.id.task_normal_item_reward)
      val rewardIcon: ImageView = itemView.findViewById(R.id.task_normal_item_reward_icon)
    }
  }
}
