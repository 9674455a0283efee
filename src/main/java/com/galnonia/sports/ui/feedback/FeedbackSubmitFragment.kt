/*
 * Drives a feedback form made of a three-column grid of selectable feedback categories, a content
 * field with a live length counter, a picture grid filled through selectPic plus a trailing add
 * tile, and a contact field. Once the views are wired, the fragment attaches itself to
 * FeedbackViewModel and requests categories, which arrive through updateList. Submitting hands the
 * selected titles, text, picture list and contact to the model. showTip then resets the text and
 * picture inputs.
 */
package com.galnonia.sports.ui.feedback

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperTextView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.selectPic
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ui.article.viewholder.publish.AddImgItemDelegate
import com.galnonia.sports.ui.article.viewholder.publish.AddImgItemType
import com.galnonia.sports.ui.article.viewholder.publish.ImgItemDelegate
import com.galnonia.sports.widgets.SpaceItemDecoration

class FeedbackSubmitFragment : BaseFragment(R.layout.feedback_submit_fragment), IFeedbackView {

    private val typeAdapter = MultiTypeAdapter()

    /**
     * Category items in display order, shared by typeAdapter for rendering and by submit for
     * reading selections. Only updateList adds to it.
     */
    private val typeList = mutableListOf<Any>()

    /**
     * Picked LocalMedia items followed by one AddImgItemType tile at the end. The tile is
     * re-appended after every replacement or reset, so the add button stays last.
     */
    internal val imgListData = mutableListOf<Any>()

    internal val imgAdapter = MultiTypeAdapter()

    private val model: FeedbackViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.feedback_type_list).let {
            it.layoutManager = GridLayoutManager(requireContext(), 3)
            it.adapter = typeAdapter
            typeAdapter.register(FeedbackTypeData::class.java, FeedbackTypeItemDelegate())
            typeAdapter.items = typeList
        }

        // After each edit the counter shows the current length, so 15 typed characters display
        // 15/200字.
        requireView().findViewById<AppCompatEditText>(R.id.feedback_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                requireView().findViewById<TextView>(R.id.feedback_content_length).text =
                    String.format("%d/200字", p0?.length)
            }

        })

        initImgList()

        requireView().findViewById<SuperTextView>(R.id.feedback_submit).let { button ->
            button.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable button skips the 800 ms window. Otherwise a click 500 ms after the
                // last accepted one is dropped and lastClickTime stays unchanged.
                if (currentTimeMillis - button.lastClickTime > 800 || button is Checkable) {
                    button.lastClickTime = currentTimeMillis
                    submit()
                }
            }
        }

        // attach runs before getFeedbackTypeList, so this fragment is already attached when
        // categories are requested.
        model.attach(this)

        model.getFeedbackTypeList()
    }

    private fun initImgList() {
        imgListData.add(AddImgItemType())
        imgAdapter.register(
            AddImgItemType::class.java,
            AddImgItemDelegate {
                // The size counts the add tile, so 3 pictures plus the tile give 4 and trigger the
                // toast. With 2 pictures (size 3) the picker opens again.
                if (imgListData.size > 3) {
                    toast("已达到最大数量")
                } else {
                    this@FeedbackSubmitFragment.selectPic(3) {
                        // The picker result replaces all current pictures rather than adding to
                        // them, and then the add tile is restored at the end.
                        imgListData.clear()
                        imgListData.addAll(it!!)
                        imgListData.add(AddImgItemType())
                        imgAdapter.notifyDataSetChanged()
                    }
                }
            }
        )

        // Scoped to the activity, so the image viewer shares this ViewModel instance with anything
        // else in the same activity.
        val imgViewModel = ViewModelProvider(requireActivity()).get(ImageViewerActionViewModel::class.java)
        imgAdapter.register(LocalMedia::class.java, ImgItemDelegate(imgViewModel) {
            // Removes the picture at the position reported by the delegate. The add tile is
            // untouched and stays last.
            imgListData.removeAt(it)
            imgAdapter.notifyItemRemoved(it)
        })
        imgAdapter.items = imgListData
        requireView().findViewById<RecyclerView>(R.id.feedback_img_list).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = imgAdapter
            addItemDecoration(SpaceItemDecoration(3.dp, true))
        }
    }

    /**
     * Builds the title list from the selected categories. The picture list is passed as is,
     * including its trailing AddImgItemType tile.
     */
    internal fun submit() {
        val typeList = mutableListOf<String>()
        this.typeList.forEach {
            // Casts each entry, so any entry that is not FeedbackTypeData would throw
            // ClassCastException.
            it as FeedbackTypeData
            if (it.isSelected) {
                typeList.add(it.title)
            }
        }
        model.submitFeedback(
            typeList,
            requireView().findViewById<AppCompatEditText>(R.id.feedback_content).txt,
            imgListData,
            requireView().findViewById<AppCompatEditText>(R.id.feedback_contact).txt
        )
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // Appends without clearing existing entries. noMoreData is not used.
        typeList.addAll(dataList)
        typeAdapter.notifyDataSetChanged()
    }

    /**
     * Any tip resets the form, but tip and imgRes themselves are never shown. Content, contact and
     * pictures are cleared, while category selections keep their state.
     */
    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<AppCompatEditText>(R.id.feedback_content).text?.clear()
        imgListData.clear()
        imgListData.add(AddImgItemType())
        imgAdapter.notifyDataSetChanged()
        requireView().findViewById<AppCompatEditText>(R.id.feedback_contact).text?.clear()
    }

    inner class FeedbackTypeItemDelegate : ItemViewDelegate<FeedbackTypeData, FeedbackTypeItemDelegate.FeedbackTypeViewHolder>() {
        inner class FeedbackTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tv: TextView = itemView.findViewById(R.id.feedback_type_item_title)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): FeedbackTypeViewHolder {
            return FeedbackTypeViewHolder(context.createView(parent, R.layout.feedback_type_item))
        }

        /**
         * A selected item gets white text and isSelected on its TextView, and an unselected one
         * gets grey text. A click toggles the flag and rebinds only this row through
         * notifyItemChanged.
         */
        override fun onBindViewHolder(holder: FeedbackTypeViewHolder, item: FeedbackTypeData) {
            holder.tv.text = item.title
            holder.tv.setTextColor(getColour(if (item.isSelected) R.color.white else R.color.grey_919191))
            holder.tv.isSelected = item.isSelected
            holder.itemView.let { itemView ->
                itemView.setOnClickListener {
                    // Ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - itemView.lastClickTime > 800 || itemView is Checkable) {
                        itemView.lastClickTime = currentTimeMillis
                        item.isSelected = !item.isSelected
                        adapter.notifyItemChanged(getPosition(holder))
                    }
                }
            }
        }
    }

    override fun clearListData() {

    }

    override fun finishLoadWithWrong(wrong: String) {

    }
}
