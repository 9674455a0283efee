/*
 * Adds the key "/join_group/" for JoinGroupActivity in group "join_group". The group name keeps
 * its underscore, matching the path segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.etc.JoinGroupActivity;

import java.util.Map;

public class ARouter$$Group$$join_group implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/join_group/", RouteMeta.build(RouteType.ACTIVITY, JoinGroupActivity.class, "/join_group/", "join_group", null, -1, -2147483648));
  }
}
