/*
 * Registers the feedback screen: the key "/feedback/" in group "feedback" resolves to
 * FeedbackActivity, with no parameter types declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.feedback.FeedbackActivity;

import java.util.Map;

public class ARouter$$Group$$feedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feedback/", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/feedback/", "feedback", null, -1, -2147483648));
  }
}
