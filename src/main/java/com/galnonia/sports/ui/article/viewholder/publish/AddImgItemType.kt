package com.galnonia.sports.ui.article.viewholder.publish

/**
 * 发布文章时添加照片的列表项类型。
 */
class AddImgItemType
