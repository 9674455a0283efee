/*
 * Registers the screens of the "user" route group with the ARouter library: when the router needs
 * this group, loadInto fills the path table it is given with one RouteMeta per path, each naming
 * an activity class, its path and the group "user". The root table reaches this class through its
 * "user" key, and ARouter takes a path's group from its first segment by default, so every path
 * here begins with /user/.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.msg.MsgActivity;
import com.galnonia.sports.ui.msg.MsgNormalListActivity;
import com.galnonia.sports.ui.user.coin.CoinDetailActivity;
import com.galnonia.sports.ui.user.favorite.UserFavoriteActivity;
import com.galnonia.sports.ui.user.follow.UserFollowActivity;
import com.galnonia.sports.ui.user.home.UserHomeActivity;
import com.galnonia.sports.ui.user.order.UserPaidPlanActivity;
import com.galnonia.sports.ui.user.profile.UserProfileActivity;
import com.galnonia.sports.ui.user.profile.UserProfileEditActivity;
import com.galnonia.sports.ui.user.profile.UserProfileMobileActivity;
import com.galnonia.sports.ui.user.profile.UserProfilePasswordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> map) {
        // Keys are the exact path strings, trailing slash included, so "/user/favorite/" and
        // "/user/favorite" would be different keys; a second put with an existing path replaces
        // the earlier entry.
        map.put("/user/coin/detail/", RouteMeta.build(RouteType.ACTIVITY, CoinDetailActivity.class, "/user/coin/detail/", "user", null, -1, -2147483648));
        map.put("/user/favorite/", RouteMeta.build(RouteType.ACTIVITY, UserFavoriteActivity.class, "/user/favorite/", "user", null, -1, -2147483648));
        map.put("/user/follow/", RouteMeta.build(RouteType.ACTIVITY, UserFollowActivity.class, "/user/follow/", "user", null, -1, -2147483648));
        // The fifth argument lists the extras a route declares, keyed by extra name with an
        // integer kind code; null there, as on the other lines, means the route declares no
        // extras.
        map.put("/user/home/", RouteMeta.build(RouteType.ACTIVITY, UserHomeActivity.class, "/user/home/", "user", new HashMap<String, Integer>() {{put("uid", 3); }}, -1, -2147483648));
        map.put("/user/msg/", RouteMeta.build(RouteType.ACTIVITY, MsgActivity.class, "/user/msg/", "user", null, -1, -2147483648));
        map.put("/user/msg/list/", RouteMeta.build(RouteType.ACTIVITY, MsgNormalListActivity.class, "/user/msg/list/", "user", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
        map.put("/user/order/plan", RouteMeta.build(RouteType.ACTIVITY, UserPaidPlanActivity.class, "/user/order/plan", "user", null, -1, -2147483648));
        map.put("/user/profile/", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivity.class, "/user/profile/", "user", null, -1, -2147483648));
        // This route declares four extras, so a caller opening the edit screen can pass editValue,
        // profileTypeValue, tip and title.
        map.put("/user/profile/edit", RouteMeta.build(RouteType.ACTIVITY, UserProfileEditActivity.class, "/user/profile/edit", "user", new HashMap<String, Integer>() {{put("editValue", 8); put("profileTypeValue", 3); put("tip", 8); put("title", 8); }}, -1, -2147483648));
        map.put("/user/profile/edit/mobile", RouteMeta.build(RouteType.ACTIVITY, UserProfileMobileActivity.class, "/user/profile/edit/mobile", "user", new HashMap<String, Integer>() {{put("oldMobile", 8); }}, -1, -2147483648));
        map.put("/user/profile/edit/password", RouteMeta.build(RouteType.ACTIVITY, UserProfilePasswordActivity.class, "/user/profile/edit/password", "user", null, -1, -2147483648));
    }
}
