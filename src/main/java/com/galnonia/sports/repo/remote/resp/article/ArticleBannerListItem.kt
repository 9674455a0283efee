/*
 * Names a list of AdData items as one parseable banner-list type.
 */
package com.galnonia.sports.repo.remote.resp.article

import com.galnonia.sports.repo.remote.resp.common.AdData

class ArticleBannerListItem : ArrayList<AdData>()
