/*
 * Adds one activity route to the map: "/publish/" resolves to PublishActivity in group "publish",
 * with no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.article.PublishActivity;

import java.util.Map;

public class ARouter$$Group$$publish implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/publish/", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/publish/", "publish", null, -1, -2147483648));
  }
}
