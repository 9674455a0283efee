/*
 * Lets the user request a cash withdrawal: it asks the view model for withdrawal info, fills the
 * header texts and a two-column grid of amount choices from the reply, and records the chosen
 * amount, receive method, account text and an optional picked image. The model reports back
 * through the IShopView callbacks, of which getCashOutInfoSucceed, castOutSucceed and showTip act
 * on this screen. Submitting needs a selected choice, asks for confirmation in a dialog, then
 * hands everything to the model's castOut. exchangeData backs the adapter and is indexed by
 * currentSelectPosition, and moneyBalance changes how each choice is labelled, so both must be set
 * before the grid rebinds.
 */
package com.galnonia.sports.ui.shop

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allen.library.SuperTextView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.radiobutton.MaterialRadioButton
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.removeExtraZero
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.txt
import com.galnonia.sports.repo.remote.resp.shop.CashOutInfoResp
import com.galnonia.sports.repo.remote.resp.shop.GoodsDetailResp
import com.galnonia.sports.utils.GlideEngine
import com.galnonia.sports.widgets.MyScrollView
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * @description: 提现
 */
class CashOutActivity : BaseActivity(R.layout.cash_out_activity), IShopView {
    private val model: ShopViewModel by viewModels()
    /**
     * Stays 0 until one of the two radio buttons is checked, then becomes 1 or 2; submit passes
     * whatever value it holds, 0 included.
     */
    private var receiveType = 0
    /**
     * Empty until an image is picked; after that it holds the compressed file path, or the
     * original path when no compressed file was produced.
     */
    var qrCode: String = ""
    /**
     * -1 means nothing is selected, which submit rejects. Otherwise it holds an adapter position,
     * which is also an index into exchangeData because the adapter's items are that same list.
     */
    var currentSelectPosition = -1
    /**
     * -1.0 until the info reply arrives, then the reply's moneyBalance or 0.0; choice labels only
     * get the extra balance line while this is above 0.
     */
    private var moneyBalance = -1.0
    /**
     * This exact list object is handed to the adapter as its items, so getCashOutInfoSucceed
     * refills it in place rather than assigning a new list.
     */
    private val exchangeData = mutableListOf<CashOutInfoResp.WithdrawalChoice>()
    private val exchangeAdapter = MultiTypeAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        gradientToolbarWithScrollView(findViewById<MyScrollView>(R.id.cash_out_scrollView), arrayOf())
        findViewById<TextView>(R.id.toolbar_title).text = "提现"
        // Every WithdrawalChoice item is drawn by ExchangeItemDelegate; the type must be
        // registered before the adapter is asked to bind items of it.
        exchangeAdapter.register(CashOutInfoResp.WithdrawalChoice::class.java, ExchangeItemDelegate())
        exchangeAdapter.items = exchangeData
        findViewById<RecyclerView>(R.id.cash_out_exchange_list).apply {
            adapter = exchangeAdapter
            layoutManager = GridLayoutManager(this@CashOutActivity, 2)
            addItemDecoration(SpaceItemDecoration(5.dp, true))
        }
        // Maps the checked radio button to receiveType and relabels the account field to match the
        // chosen method.
        findViewById<RadioGroup>(R.id.cash_out_radioGroup).setOnCheckedChangeListener { _, id ->
            when (id) {
                findViewById<MaterialRadioButton>(R.id.cash_out_radio_alipay).id -> {
                    receiveType = 1
                    findViewById<TextView>(R.id.cash_out_account_type).text = "支付宝账号"
                    findViewById<EditText>(R.id.cash_out_account).hint = "请输入支付宝账号"
                }

                findViewById<MaterialRadioButton>(R.id.cash_out_radio_wecaht).id -> {
                    receiveType = 2
                    findViewById<TextView>(R.id.cash_out_account_type).text = "微信账号"
                    findViewById<EditText>(R.id.cash_out_account).hint = "请输入微信账号"
                }
            }
        }
        findViewById<ImageView>(R.id.cash_out_qrCode).let { qrCodeView ->
            qrCodeView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // The first click passes as soon as the stored lastClickTime is more than 800 ms
                // old, and the time is stored only when the click goes through.
                if (currentTimeMillis - qrCodeView.lastClickTime > 800 || qrCodeView is Checkable) {
                    qrCodeView.lastClickTime = currentTimeMillis
                    PictureSelector.create(this@CashOutActivity).openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.create())
                        .maxSelectNum(1)
                        .isCompress(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>?) {
                                // Prefers `compressPath` because compression is turned on for this
                                // picker, falling back to the original path when it is absent.
                                // Only one image can be selected, so index 0 is the pick.
                                qrCode = result!![0].let { it.compressPath ?: it.path ?: "" }
                                // Shows the picked image in the same view that was tapped, from
                                // the path just stored in qrCode.
                                Glide.with(this@CashOutActivity).load(qrCode)
                                    .into(findViewById<ImageView>(R.id.cash_out_qrCode))
                            }

                            override fun onCancel() {}
                        })
                }
            }
        }
        findViewById<SuperTextView>(R.id.cash_out_submit).let { submitView ->
            submitView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - submitView.lastClickTime > 800 || submitView is Checkable) {
                    submitView.lastClickTime = currentTimeMillis
                    submit()
                }
            }
        }

        // Attaching first lets the info request report back to this view through
        // getCashOutInfoSucceed or showTip.
        model.attach(this)
        model.getCashOutInfo()

        // keyboardEnable lets the layout adjust for the soft keyboard, so the account and remark
        // fields are not covered while typing.
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Item id 0 is the value onOptionsItemSelected matches to open the detail route.
        menu?.add(Menu.NONE, 0, Menu.NONE, "明细")
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> go("/user/coin/detail/")
        }
        return super.onOptionsItemSelected(item)
    }

    inner class ExchangeItemDelegate :
        ItemViewDelegate<CashOutInfoResp.WithdrawalChoice, ExchangeItemDelegate.ExchangeViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ExchangeViewHolder {
            return ExchangeViewHolder(context.createView(parent, R.layout.cast_out_exchange_item))
        }

        override fun onBindViewHolder(
            holder: ExchangeViewHolder,
            item: CashOutInfoResp.WithdrawalChoice
        ) {
            // toInt drops any fraction, so an amount of 10.5 is shown as "10元".
            holder.money.text = String.format("%d元", item.amount?.toInt())
            // A choice whose amount is at least the cash balance gets a second line showing that
            // balance. With a balance of 3.5, a choice of 1 shows only the coin line, while a
            // choice of 5 shows both lines.
            if (moneyBalance > 0 && item.amount != null && moneyBalance <= item.amount) {
                holder.coin.text = String.format(
                    "%s金豆\n+%s现金红包",
                    item.withdrawableAmount.removeExtraZero() ?: "0",
                    moneyBalance.removeExtraZero()
                )
            } else {
                holder.coin.text =
                    String.format("%s金豆", item.withdrawableAmount.removeExtraZero() ?: "0")
            }

            val rootView = holder.rootView
            // The listener is set again on every bind, so each click reads the holder's current
            // position rather than the one it had when first bound.
            rootView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - rootView.lastClickTime > 800 || rootView is Checkable) {
                    rootView.lastClickTime = currentTimeMillis
                    currentSelectPosition = getPosition(holder)
                    // Rebinding every item is what clears the highlight from the previously
                    // selected item as well as drawing it on the new one.
                    adapter.notifyDataSetChanged()
                }
            }

            // Chooses the highlighted or plain border from currentSelectPosition on every bind, so
            // recycled holders never keep a stale highlight.
            if (currentSelectPosition == getPosition(holder)) {
                holder.rootView.setBackgroundResource(R.drawable.bg_color_primary_stroke)
            } else {
                holder.rootView.setBackgroundResource(R.drawable.bg_black_stroke)
            }
        }

        inner class ExchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rootView: View = itemView.findViewById(R.id.cash_out_item_view)
            val money: TextView = itemView.findViewById(R.id.cash_out_item_money)
            val coin: TextView = itemView.findViewById(R.id.cash_out_item_coin)
        }
    }

    /**
     * Checks only that an amount is chosen; the account, remark and image are passed on as they
     * are, even when empty.
     */
    fun submit() {
        if (currentSelectPosition < 0) {
            toast("请选择提现数额")
            return
        }

        AlertDialog.Builder(this@CashOutActivity)
            .setMessage("确认要提现吗？")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // A choice with a null id is sent as -1, and the account and remark are read only
                // when the user confirms.
                model.castOut(
                    exchangeData[currentSelectPosition].id ?: -1,
                    receiveType,
                    findViewById<EditText>(R.id.cash_out_account).txt,
                    findViewById<EditText>(R.id.cash_out_remark).txt,
                    qrCode
                )
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Closes the screen only after the user taps the dialog button.
     */
    override fun castOutSucceed() {
        AlertDialog.Builder(this@CashOutActivity)
            .setMessage("提现申请成功，请耐心等候结果")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }

    /**
     * Fills the header from the reply. A withdrawableAmount of 12.5 is shown with two decimals as
     * "12.50元", and the coin balance drops any fraction through toInt.
     */
    override fun getCashOutInfoSucceed(cashOutInfoResp: CashOutInfoResp) {
        findViewById<TextView>(R.id.cash_out_coinCount).text =
            cashOutInfoResp.balance?.toInt().toString()
        findViewById<TextView>(R.id.cash_out_moneyCount).text = "可兑换现金：${String.format("%.2f元", cashOutInfoResp.withdrawableAmount)}"
        findViewById<TextView>(R.id.cash_out_desc).text =
            cashOutInfoResp.descriptions ?: "暂无"
        moneyBalance = cashOutInfoResp.moneyBalance ?: 0.0

        // Refills the shared list in place, then notifies so the grid rebinds with the
        // moneyBalance that was just set.
        exchangeData.clear()
        exchangeData.addAll(cashOutInfoResp.withdrawalChoices ?: mutableListOf())
        exchangeAdapter.notifyDataSetChanged()
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {}
    override fun finishLoadWithWrong(wrong: String) {}
    override fun clearListData() {}
    override fun getGoodsInfoSucceed(goodsInfo: GoodsDetailResp) {}
    override fun buyGoodsSucceed() {}
    // The model's only tip here is "提现功能暂时关闭" (no amounts offered).
    override fun showTip(tip: String, imgRes: Int) {
        // Only the text is shown; imgRes is not used here.
        toast(tip)
    }
}
