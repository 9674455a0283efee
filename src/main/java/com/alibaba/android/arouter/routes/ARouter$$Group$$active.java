/*
 * Adds one entry to the route map it is given: the key "/active/" resolves to ActiveActivity, an
 * activity route in group "active", with a null parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.etc.ActiveActivity;

import java.util.Map;

public class ARouter$$Group$$active implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/active/", RouteMeta.build(RouteType.ACTIVITY, ActiveActivity.class, "/active/", "active", null, -1, -2147483648));
  }
}
