/*
 * Registers the settings screen and its Q&A page in group "setting". Neither route declares
 * parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.setting.QAActivity;
import com.galnonia.sports.ui.setting.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/setting/", "setting", null, -1, -2147483648));
    // "/setting/qa" has no trailing slash, so it is a separate exact key from "/setting/" rather
    // than a child matched by prefix.
    atlas.put("/setting/qa", RouteMeta.build(RouteType.ACTIVITY, QAActivity.class, "/setting/qa", "setting", null, -1, -2147483648));
  }
}
