/*
 * Callbacks through which the cart adapter reports selected totals and whether everything is
 * selected.
 */
package com.briritra.project.activity.Shopping.ShoppingCar;

public interface OnShoppingCartChangeListener {
    // 商品列表数据变化
    void onDataChange(String selectCount, String selectMoney);

    // 商品列表全选反选
    void onSelectItem(boolean isSelectedAll);
}
