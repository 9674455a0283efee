package com.galnonia.sports.ui.team

import com.galnonia.sports.base.view.listview.IBaseListView

/**
 * 队伍视图
 */
interface ITeamView : IBaseListView
