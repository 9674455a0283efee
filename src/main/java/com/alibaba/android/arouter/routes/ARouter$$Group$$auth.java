/*
 * Maps the key "/auth/reset/" to ForgotPasswordActivity in group "auth". If loadInto runs again on
 * the same map, Map.put replaces this entry rather than adding a second one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.login.forgot.ForgotPasswordActivity;

import java.util.Map;

public class ARouter$$Group$$auth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/auth/reset/", RouteMeta.build(RouteType.ACTIVITY, ForgotPasswordActivity.class, "/auth/reset/", "auth", null, -1, -2147483648));
  }
}
