/*
 * Registers the about screen with the router: loadInto adds one activity route under the exact key
 * "/about/" in group "about", with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.etc.AboutActivity;

import java.util.Map;

public class ARouter$$Group$$about implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/about/", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/about/", "about", null, -1, -2147483648));
  }
}
