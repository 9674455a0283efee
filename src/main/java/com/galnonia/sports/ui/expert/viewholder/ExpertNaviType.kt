package com.galnonia.sports.ui.expert.viewholder

/**
 * 专家导航区域数据
 */
class ExpertNaviType
