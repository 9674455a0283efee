/*
 * Fills the route map with the ten activity screens of group "expert", one Map.put per route, each
 * keyed by its path string. Four routes carry a parameter-type map naming the extras they accept,
 * and the rest pass null. Keys are compared as exact strings, so a path with a trailing slash and
 * one without are distinct entries. Calling loadInto twice on the same map overwrites the ten
 * entries rather than duplicating them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.expert.auth.ExpertAuthActivity;
import com.galnonia.sports.ui.expert.blog.ExpertPlanDetailActivity;
import com.galnonia.sports.ui.expert.free.ExpertFreeActivity;
import com.galnonia.sports.ui.expert.home.ExpertHomeActivity;
import com.galnonia.sports.ui.expert.order.ExpertOrderActivity;
import com.galnonia.sports.ui.expert.plan.ExpertPlanActivity;
import com.galnonia.sports.ui.expert.publish.ExpertPublishActivity;
import com.galnonia.sports.ui.expert.rank.ExpertRankActivity;
import com.galnonia.sports.ui.expert.recommend.ExpertRecommendActivity;
import com.galnonia.sports.ui.expert.special.ExpertSpecialActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$expert implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last two arguments are the same on every route in these groups: -1, and -2147483648,
    // which is Integer.MIN_VALUE.
    atlas.put("/expert/auth/", RouteMeta.build(RouteType.ACTIVITY, ExpertAuthActivity.class, "/expert/auth/", "expert", null, -1, -2147483648));
    atlas.put("/expert/free/", RouteMeta.build(RouteType.ACTIVITY, ExpertFreeActivity.class, "/expert/free/", "expert", null, -1, -2147483648));
    // The expert home route declares a single uid parameter with code 3.
    atlas.put("/expert/home/", RouteMeta.build(RouteType.ACTIVITY, ExpertHomeActivity.class, "/expert/home/", "expert", new HashMap<String, Integer>() {{put("uid", 3); }}, -1, -2147483648));
    atlas.put("/expert/order/", RouteMeta.build(RouteType.ACTIVITY, ExpertOrderActivity.class, "/expert/order/", "expert", null, -1, -2147483648));
    atlas.put("/expert/plan/", RouteMeta.build(RouteType.ACTIVITY, ExpertPlanActivity.class, "/expert/plan/", "expert", null, -1, -2147483648));
    // "/expert/plan/detail" has no trailing slash, so it sits beside "/expert/plan/" as a separate
    // key. Callers must use this exact string to reach it.
    atlas.put("/expert/plan/detail", RouteMeta.build(RouteType.ACTIVITY, ExpertPlanDetailActivity.class, "/expert/plan/detail", "expert", new HashMap<String, Integer>() {{put("planId", 3); }}, -1, -2147483648));
    // This route and the plan detail route both declare planId with code 3. Each initializer
    // builds its own HashMap, so the two entries share no map instance.
    atlas.put("/expert/publish/", RouteMeta.build(RouteType.ACTIVITY, ExpertPublishActivity.class, "/expert/publish/", "expert", new HashMap<String, Integer>() {{put("planId", 3); }}, -1, -2147483648));
    // filterIndex is the only parameter the rank screen declares.
    atlas.put("/expert/rank/", RouteMeta.build(RouteType.ACTIVITY, ExpertRankActivity.class, "/expert/rank/", "expert", new HashMap<String, Integer>() {{put("filterIndex", 3); }}, -1, -2147483648));
    atlas.put("/expert/recommend/", RouteMeta.build(RouteType.ACTIVITY, ExpertRecommendActivity.class, "/expert/recommend/", "expert", null, -1, -2147483648));
    atlas.put("/expert/special/", RouteMeta.build(RouteType.ACTIVITY, ExpertSpecialActivity.class, "/expert/special/", "expert", null, -1, -2147483648));
  }
}
