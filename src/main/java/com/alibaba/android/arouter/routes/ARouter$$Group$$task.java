/*
 * Registers the task screen: the key "/task/" in group "task" resolves to TaskActivity, with no
 * declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.task.TaskActivity;

import java.util.Map;

public class ARouter$$Group$$task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/task/", RouteMeta.build(RouteType.ACTIVITY, TaskActivity.class, "/task/", "task", null, -1, -2147483648));
  }
}
