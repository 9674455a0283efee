/*
 * Registers the article detail screen so the router can resolve the key "/article/detail/" to
 * ArticleDetailActivity within group "article".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.article.ArticleDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$article implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // articleClass and articleId both carry type code 3. The double-brace initializer builds a
    // fresh anonymous HashMap on every call to loadInto.
    atlas.put("/article/detail/", RouteMeta.build(RouteType.ACTIVITY, ArticleDetailActivity.class, "/article/detail/", "article", new HashMap<String, Integer>() {{put("articleClass", 3); put("articleId", 3); }}, -1, -2147483648));
  }
}
