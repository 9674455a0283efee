/*
 * Builds ARouter's root table, which maps each group name to the class that registers that group's
 * routes. The router reads this table first, then creates a group class and calls its loadInto
 * only when a path in that group is first requested, so route tables are filled lazily, one group
 * at a time.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group string used in that group's RouteMeta entries, as "user" and
    // "web" do, or paths in the group cannot be resolved.
    routes.put("about", ARouter$$Group$$about.class);
    routes.put("active", ARouter$$Group$$active.class);
    routes.put("article", ARouter$$Group$$article.class);
    routes.put("auth", ARouter$$Group$$auth.class);
    routes.put("channel", ARouter$$Group$$channel.class);
    routes.put("expert", ARouter$$Group$$expert.class);
    routes.put("feedback", ARouter$$Group$$feedback.class);
    routes.put("game", ARouter$$Group$$game.class);
    routes.put("invite", ARouter$$Group$$invite.class);
    routes.put("join_group", ARouter$$Group$$join_group.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("player", ARouter$$Group$$player.class);
    routes.put("publish", ARouter$$Group$$publish.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("shop", ARouter$$Group$$shop.class);
    routes.put("sport", ARouter$$Group$$sport.class);
    routes.put("task", ARouter$$Group$$task.class);
    routes.put("team", ARouter$$Group$$team.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
