/*
 * Registers the player screen under "/player/" in group "player". It declares two parameters of
 * different type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.player.PlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$player implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // isFootball has code 0 and playerId has code 3. The same isFootball/0 pairing appears again
    // in the sport match and team routes.
    atlas.put("/player/", RouteMeta.build(RouteType.ACTIVITY, PlayerActivity.class, "/player/", "player", new HashMap<String, Integer>() {{put("isFootball", 0); put("playerId", 3); }}, -1, -2147483648));
  }
}
