/*
 * Registers the search screen under the key "/search/" in group "search". It accepts one declared
 * parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.search.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // searchType is tagged with code 3. The anonymous HashMap holding it is created anew on each
    // loadInto call.
    atlas.put("/search/", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/", "search", new HashMap<String, Integer>() {{put("searchType", 3); }}, -1, -2147483648));
  }
}
