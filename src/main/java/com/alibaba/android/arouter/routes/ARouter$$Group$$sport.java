/*
 * Registers three activity routes in group "sport": two league screens and a match screen. Only
 * the match route declares parameter types. The group is set by the string argument, not by the
 * package each activity comes from.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.main.data.league.LeagueActivity;
import com.galnonia.sports.ui.main.data.league.LeagueSeasonActivity;
import com.galnonia.sports.ui.sport.match.SportMatchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$sport implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sport/league/", RouteMeta.build(RouteType.ACTIVITY, LeagueActivity.class, "/sport/league/", "sport", null, -1, -2147483648));
    // "/sport/league/index" has no trailing slash and is a separate key from "/sport/league/".
    atlas.put("/sport/league/index", RouteMeta.build(RouteType.ACTIVITY, LeagueSeasonActivity.class, "/sport/league/index", "sport", null, -1, -2147483648));
    // Declares isFootball with code 0 and id with code 3, the same pair of codes the player route
    // uses.
    atlas.put("/sport/match/", RouteMeta.build(RouteType.ACTIVITY, SportMatchActivity.class, "/sport/match/", "sport", new HashMap<String, Integer>() {{put("isFootball", 0); put("id", 3); }}, -1, -2147483648));
  }
}
