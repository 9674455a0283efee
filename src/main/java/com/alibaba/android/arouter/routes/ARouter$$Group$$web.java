/*
 * Registers a single route, "/web/" in group "web", which opens WebActivity and declares one extra
 * named url for callers to fill when they navigate there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.etc.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> map) {
        map.put("/web/", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/web/", "web", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    }
}
