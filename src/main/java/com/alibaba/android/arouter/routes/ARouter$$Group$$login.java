/*
 * Registers the login screen: the key "/login/" in group "login" opens LoginActivity, with a null
 * parameter-type map and the same trailing arguments as the other routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.login.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/", "login", null, -1, -2147483648));
  }
}
