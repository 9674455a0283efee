/*
 * Contract for the feedback screen, adding nothing beyond IBaseListView.
 */
package com.galnonia.sports.ui.feedback

import com.galnonia.sports.base.view.listview.IBaseListView

interface IFeedbackView : IBaseListView
