/*
 * Registers the invite screen and its record list in group "invite". Neither route declares
 * parameter types, so both pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.invite.InviteActivity;
import com.galnonia.sports.ui.invite.InviteRecordActivity;

import java.util.Map;

public class ARouter$$Group$$invite implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/invite/", RouteMeta.build(RouteType.ACTIVITY, InviteActivity.class, "/invite/", "invite", null, -1, -2147483648));
    // This key has no trailing slash, unlike "/invite/" above. Lookups must match
    // "/invite/history" exactly.
    atlas.put("/invite/history", RouteMeta.build(RouteType.ACTIVITY, InviteRecordActivity.class, "/invite/history", "invite", null, -1, -2147483648));
  }
}
