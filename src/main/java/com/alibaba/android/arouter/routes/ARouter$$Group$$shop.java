/*
 * Registers the five shop screens of group "shop" into the router's map, covering the shop,
 * cash-out, coin, goods detail and purchase record screens. Only the goods detail route declares a
 * parameter; the others pass null for parameter types. Map.put replaces any earlier entry under
 * the same key, so repeated loading does not grow the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galnonia.sports.ui.shop.CashOutActivity;
import com.galnonia.sports.ui.shop.CoinActivity;
import com.galnonia.sports.ui.shop.GoodsDetailActivity;
import com.galnonia.sports.ui.shop.ShopActivity;
import com.galnonia.sports.ui.shop.record.PurchaseRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/shop/" is a distinct key from the longer shop paths below; the map does no prefix
    // matching.
    atlas.put("/shop/", RouteMeta.build(RouteType.ACTIVITY, ShopActivity.class, "/shop/", "shop", null, -1, -2147483648));
    atlas.put("/shop/cashOut", RouteMeta.build(RouteType.ACTIVITY, CashOutActivity.class, "/shop/cashout", "shop", null, -1, -2147483648));
    atlas.put("/shop/coin/", RouteMeta.build(RouteType.ACTIVITY, CoinActivity.class, "/shop/coin/", "shop", null, -1, -2147483648));
    // goodsId, code 3, is the only parameter declared in this group.
    atlas.put("/shop/goods/", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/shop/goods/", "shop", new HashMap<String, Integer>() {{put("goodsId", 3); }}, -1, -2147483648));
    atlas.put("/shop/purchaseRecord/", RouteMeta.build(RouteType.ACTIVITY, PurchaseRecordActivity.class, "/shop/purchaserecord/", "shop", null, -1, -2147483648));
  }
}
