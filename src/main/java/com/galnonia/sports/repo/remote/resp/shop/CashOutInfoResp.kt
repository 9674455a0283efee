/*
 * Holds cash-out data that Gson parses: account balances, the withdrawable amount, a list of
 * withdrawal choices and descriptive text.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

data class CashOutInfoResp( // 用户余额
    @SerializedName("Balance")
    val balance: Double?,
    @SerializedName("MoneyBalance")
    val moneyBalance: Double?,
    @SerializedName("WithdrawableAmount")
    val withdrawableAmount: Double?,
    @SerializedName("WithdrawalChoices")
    val withdrawalChoices: List<WithdrawalChoice>?,
    @SerializedName("Descriptions")
    val descriptions: String?
) {
    /**
     * One selectable withdrawal amount. canWithdrawal is a nullable Boolean, so a missing flag
     * reads as null rather than false.
     */
    data class WithdrawalChoice(
        @SerializedName("Id")
        val id: Int?,
        @SerializedName("Amount")
        val amount: Double?,
        @SerializedName("WithdrawableAmount")
        val withdrawableAmount: Double?,
        @SerializedName("CanWithdrawal")
        val canWithdrawal: Boolean?
    )
}
