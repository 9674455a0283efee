/*
 * Registers the team screen and its transfer page in group "team". Both routes declare a teamId
 * parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.team.TeamActivity;
import com.galnonia.sports.ui.team.transfer.TeamTransferActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$team implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // teamId (code 3) and isFootball (code 0) are declared together. The transfer route below
    // repeats only teamId.
    atlas.put("/team/", RouteMeta.build(RouteType.ACTIVITY, TeamActivity.class, "/team/", "team", new HashMap<String, Integer>() {{put("teamId", 3); put("isFootball", 0); }}, -1, -2147483648));
    // "/team/transfer" lacks a trailing slash, so it is a separate exact key from "/team/".
    atlas.put("/team/transfer", RouteMeta.build(RouteType.ACTIVITY, TeamTransferActivity.class, "/team/transfer", "team", new HashMap<String, Integer>() {{put("teamId", 3); }}, -1, -2147483648));
  }
}
