/*
 * Registers the custom channel screen under "/channel/" in group "channel". It is the only route
 * in this group and declares one parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.main.channel.CustomChannelActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$channel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // channelType is the single declared parameter, tagged with type code 3. The map is rebuilt on
    // each call.
    atlas.put("/channel/", RouteMeta.build(RouteType.ACTIVITY, CustomChannelActivity.class, "/channel/", "channel", new HashMap<String, Integer>() {{put("channelType", 3); }}, -1, -2147483648));
  }
}
