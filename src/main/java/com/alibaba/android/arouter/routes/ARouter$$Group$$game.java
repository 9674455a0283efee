/*
 * Registers the four game screens of group "game" into the router's map. The main screen, history
 * and rule routes take no declared parameters, while the profit route declares one. Each put uses
 * its own path string as the key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.game.GameActivity;
import com.galnonia.sports.ui.game.history.GameHistoryActivity;
import com.galnonia.sports.ui.game.profit.GameProfitActivity;
import com.galnonia.sports.ui.game.rule.GameRuleActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/game/" and "/game/history/" are separate exact keys; the shorter one does not prefix-match
    // the longer one in the map.
    atlas.put("/game/", RouteMeta.build(RouteType.ACTIVITY, GameActivity.class, "/game/", "game", null, -1, -2147483648));
    atlas.put("/game/history/", RouteMeta.build(RouteType.ACTIVITY, GameHistoryActivity.class, "/game/history/", "game", null, -1, -2147483648));
    // adData uses type code 8. Every other parameter declared across these groups uses code 0 or
    // 3.
    atlas.put("/game/profit/", RouteMeta.build(RouteType.ACTIVITY, GameProfitActivity.class, "/game/profit/", "game", new HashMap<String, Integer>() {{put("adData", 8); }}, -1, -2147483648));
    atlas.put("/game/rule/", RouteMeta.build(RouteType.ACTIVITY, GameRuleActivity.class, "/game/rule/", "game", null, -1, -2147483648));
  }
}
