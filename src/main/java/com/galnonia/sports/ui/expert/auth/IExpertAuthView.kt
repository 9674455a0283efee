/*
 * Callbacks the expert-auth view model uses to move between its steps.
 */
package com.galnonia.sports.ui.expert.auth

import com.galnonia.sports.base.view.IBaseView

interface IExpertAuthView : IBaseView {
    fun restart()

    fun finishStepFirst()
    fun finishStepSecond()
}
