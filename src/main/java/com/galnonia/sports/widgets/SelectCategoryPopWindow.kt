/*
 * Shows a full-screen popup that lists the given categories, minus the one named by currentName,
 * in a RecyclerView driven by a MultiTypeAdapter. The init block inflates the layout, sets up the
 * window and binds the filtered list. show then anchors the popup and pushes the inner container
 * down by a margin. Tapping the backdrop only dismisses the popup, while tapping a row dismisses
 * it and then passes that row's item to the optional callback.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem

class SelectCategoryPopWindow(
    context: Context,
    currentName: String?,
    private val categoryList: List<HomeClassListRespItem>,
    private val callback: ((HomeClassListRespItem) -> Unit)? = null
) : PopupWindow(context) {

    /**
     * Inflated once per popup and set as the whole content, so its click listener handles taps on
     * the backdrop.
     */
    private val rootView = context.createView(layoutId = R.layout.publish_select_class_popupwindow)

    private val containerView: LinearLayout
    private val listView: RecyclerView

    init {
        contentView = rootView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // ColorDrawable() with no argument is fully transparent, so only the layout's own drawing
        // shows.
        setBackgroundDrawable(ColorDrawable())
        animationStyle = R.style.mypopwindow_anim_style
        isFocusable = true
        rootView.setOnClickListener {
            val nowTime = System.currentTimeMillis()
            // Debounce: a tap is accepted only if more than 800 ms have passed since this view's
            // last accepted tap, so a tap at 1000 ms after one at 500 ms (gap 500) is ignored; a
            // Checkable view always passes.
            if (nowTime - rootView.lastClickTime > 800 || rootView is Checkable) {
                rootView.lastClickTime = nowTime
                dismiss()
            }
        }

        // Offer every category except the one currently selected
        val list = arrayListOf<HomeClassListRespItem>()

        // Uses !=, so when currentName is null, items with a null name are also dropped; the
        // remaining items keep their order.
        categoryList.forEach {
            if (it.name != currentName) list.add(it)
        }

        val adapter = MultiTypeAdapter()
        adapter.register(HomeClassListRespItem::class.java, CategoryItemDelegate())
        adapter.items = list

        containerView = rootView.findViewById(R.id.publish_select_class_popup_root)
        listView = rootView.findViewById(R.id.publish_select_class_popup_list)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
    }

    /**
     * Margins are applied after showAsDropDown. The cast requires the container's parent to be a
     * FrameLayout, or it throws ClassCastException.
     */
    fun show(anchorView: View, margin: Int) {
        showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM)
        val params = containerView.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        containerView.layoutParams = params
    }

    inner class CategoryItemDelegate : BaseItemDelegate<HomeClassListRespItem, CategoryVH>() {
        override fun onBindViewHolder(holder: CategoryVH, item: HomeClassListRespItem) {
            holder.title.text = item.name

            holder.itemView.setOnClickListener {
                val nowTime = System.currentTimeMillis()
                if (nowTime - holder.itemView.lastClickTime > 800 || holder.itemView is Checkable) {
                    holder.itemView.lastClickTime = nowTime
                    // Dismisses before running the callback, so the callback runs with the popup
                    // already closing.
                    dismiss()
                    callback?.invoke(item)
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): CategoryVH {
            return CategoryVH(
                context.createView(
                    parent = parent,
                    layoutId = R.layout.publish_select_class_item
                )
            )
        }
    }

    inner class CategoryVH(itemView: View) : BaseViewHolder(itemView) {

        val title = bindView<TextView>(R.id.publish_select_class_popup_item_title)
    }
}
