/*
 * Static helpers for the two-level cart selection model: each group (`DataBean`) holds children
 * (`ChildBean`), and both carry a selected flag. Toggling a group forces all its children to the
 * same state, while toggling a child recomputes its group from its siblings. `selectOne` and
 * `selectGroup` return whether every group is now selected, and `selectAll` returns the new
 * select-all state, which suits driving the select-all checkbox. `getShoppingCount` totals price ×
 * quantity over the selected children using `DecimalUtil` string arithmetic. Quantity changes edit
 * the model in place, and `delGood` sends a delete request through Volley.
 */
package com.briritra.project.activity.Shopping.ShoppingCar;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.DecimalUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

public class ShoppingCartBiz {
    /**
     * 控制全选反选
     *
     * @param list
     * @param isSelectAll 是否全选
     * @param ivCheck     全选按钮
     * @return 反转后的全选状态
     */
    public static boolean selectAll(List<ShopCar.DataBean> list,
                                    boolean isSelectAll, CheckBox ivCheck) {

        // The caller passes the current state and receives the flipped one; for example, false
        // becomes true, the checkbox gets checked, and then every group and child flag is set to
        // true.
        isSelectAll = !isSelectAll;
        // 检查当前商品列表是全选or全不选，并改变状态
        checkItem(isSelectAll, ivCheck);
        // 遍历所有组元素
        for (int i = 0; i < list.size(); i++) {
            // 设置当前组被选中
            list.get(i).setIsGroupSelected(isSelectAll);
            // 当组被选中，该组所有孩子也被选中
            for (int j = 0; j < list.get(i).getChild().size(); j++) {
                list.get(i).getChild().get(j)
                        .setIsChildSelected(isSelectAll);
            }
        }
        return isSelectAll;
    }

    /**
     * 遍历整个组，检查是否全部选择
     *
     * @param list
     * @return
     */
    private static boolean isSelectAllGroup(List<ShopCar.DataBean> list) {
        // An empty list has nothing to reject, so it counts as all selected.
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isGroupSelected();
            if (!isSelectGroup) {
                return false;
            }
        }
        return true;
    }

    /**
     * A group with no children also counts as fully selected here.
     */
    private static boolean isSelectAllChild(List<ShopCar.DataBean.ChildBean> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isChildSelected();
            if (!isSelectGroup) {
                return false;
            }
        }
        return true;
    }

    /**
     * 一次点击  子项商品列表内是否全部选中，如果是false改为true；若true，改为false
     *
     * @param list          商品列表
     * @param groudPosition 当前组商品
     * @param childPosition 当前孩子商品
     * @return
     */
    public static boolean selectOne(List<ShopCar.DataBean> list,
                                    int groudPosition, int childPosition) {
        // 改变当前孩子商品的状态
        boolean isSelectChild = !list.get(groudPosition).getChild()
                .get(childPosition).isChildSelected();
        // 改变当前状态
        list.get(groudPosition).getChild().get(childPosition)
                .setIsChildSelected(isSelectChild);

        // 如果选中孩子商品，判断组和所有里是否全部选中，并改变状态
        boolean isSelectCurrentGroup = isSelectAllChild(list.get(groudPosition)
                .getChild());
        // The group flag follows its children: with three children and two selected, selecting the
        // third sets the group true, and unselecting any child clears it again.
        list.get(groudPosition).setIsGroupSelected(isSelectCurrentGroup);

        // 遍历所有组，是否全选
        boolean isSelectAll = isSelectAllGroup(list);

        // The whole-cart state is read from the group flags only, which were just brought in line
        // with the children.
        return isSelectAll;
    }

    /**
     * 改变当前商品组的状态
     *
     * @param list
     * @param groudPosition
     * @return
     */
    public static boolean selectGroup(List<ShopCar.DataBean> list,
                                      int groudPosition) {
        // 改变组商品列表状态

        boolean isSelected = !list.get(groudPosition).isGroupSelected();
        // Flips the group, then forces each of its children to the group's new state.
        list.get(groudPosition).setIsGroupSelected(isSelected);

        // 当组被选中，该组所有孩子也被选中
        for (int i = 0; i < list.get(groudPosition).getChild().size(); i++) {
            list.get(groudPosition).getChild().get(i)
                    .setIsChildSelected(isSelected);
        }

        // 遍历所有组，检测是否选于全部组
        boolean isSelectAll = isSelectAllGroup(list);

        return isSelectAll;
    }

    /**
     * 根据选中状态设置全选按钮
     *
     * @param ischeck
     * @param ivCheck
     * @return
     */
    public static boolean checkItem(boolean ischeck, CheckBox ivCheck) {
        if (ischeck) {
            ivCheck.setChecked(true);
        } else {
            ivCheck.setChecked(false);
        }
        // Returns the flag it was given, after copying it onto the checkbox.
        return ischeck;
    }

    /**
     * 获取需要结算的商品数和总金额
     *
     * @param listGoods
     * @return
     */
    public static String[] getShoppingCount(List<ShopCar.DataBean> listGoods) {
        // Both totals start as the string "0", so the result is "0"/"0" when nothing is selected
        // or the list is empty.
        String[] infos = new String[2];
        String selectedCount = "0";
        String selectedMoney = "0";
        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listGoods.get(i).getChild().size(); j++) {
                // 非全选情况，只计算已经选中的商品
                boolean isSelectd = listGoods.get(i).getChild().get(j).isChildSelected();
                if (isSelectd) {
                    String price = listGoods.get(i).getChild().get(j).getPrice();
                    String num = listGoods.get(i).getChild().get(j).getSku_quantity();
                    // 计算 某种类型的商品价格=商品标价*商品数量
                    String countMoney = DecimalUtil.multiply(price, num);
                    // 获取结算的总金额
                    selectedMoney = DecimalUtil.add(selectedMoney, countMoney);
                    // 获取需要结算的总数
                    selectedCount = DecimalUtil.add(selectedCount, "1");
                }
            }
        }
        // Index 0 holds the selected count and index 1 holds the money total, which is the order
        // `hasSelectedGoods` relies on.
        infos[0] = selectedCount;
        infos[1] = selectedMoney;
        return infos;
    }

    /**
     * 是否有商品被选中
     *
     * @param listGoods
     * @return
     */
    public static boolean hasSelectedGoods(List<ShopCar.DataBean> listGoods) {
        String count = getShoppingCount(listGoods)[0];
        // Compares against the initial "0" string, which stays untouched when no child is
        // selected.
        if ("0".equals(count)) {
            return false;
        }
        return true;
    }

    /**
     * 添加商品到购物车
     *
     * @param productID 商品ID
     * @param num       商品数量
     */
    public static void addGoodToCart(String productID, String num) {

    }

    /**
     * 在线删除某个商品
     *
     * @param carId
     * @param Goods_id
     * @param context
     */
    public static void delGood(String carId, String Goods_id, final Context context) {
        // Sends the cart id and goods id as a GET to the delete endpoint; the local list isn't
        // changed here.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SHOPPING_GOODS_DEL, URL.getGoodsDel(carId, Goods_id)), new LoadingDialogResultListenerImpl(context, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e("PlayerActivity", response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (null == baseVo) {
                    UIUtil.doToast("删除失败");
                } else {
                    // Whatever the code, the server's message is shown as is.
                    if (baseVo.getError_code() == 200) {
                        UIUtil.doToast(baseVo.getError_msg());
                    } else {
                        UIUtil.doToast(baseVo.getError_msg());
                    }

                }
            }

            @Override
            public void onError() {
                super.onError();

            }
        });
    }

    /**
     * 在线清空购物车
     */
    public static void delAllGoods() {

    }

    /**
     * 加数量
     *
     * @param isPlus 是否是加 true表示正常操作，就是加数量
     * @param goods  当前操作的商品
     * @param tvNum  当前操作的数量
     */
    public static void addOrReduceGoodsNum(boolean isPlus, ShopCar.DataBean.ChildBean goods, TextView tvNum) {
        // 获取当前的数量
        String currentNum = goods.getSku_quantity().trim();
        String num;
        if (isPlus) {
            // 加1
            num = String.valueOf(Integer.parseInt(currentNum) + 1);
        } else {
            // 是否大于1？
            int current = Integer.parseInt(currentNum);
            // Decreasing stops at 1, so "3" becomes "2" while "1" stays "1".
            if (current > 1) {
                // 大于1继续减
                num = String.valueOf(current - 1);
            } else {
                // 已经到达1，不能再减了，否则数量为0，即称为删除操作
                num = "1";
            }
        }
        String productID = goods.getGoods_id();
        // The model is updated along with the `TextView`, so a later `getShoppingCount` uses the
        // new quantity.
        tvNum.setText(num);
        // 同步对象上的数量
        goods.setSku_quantity(num);
        // 更新商品数量
        updateGoodsNumber(productID, num);

    }

    /**
     * 更新某个商品数量
     *
     * @param productID 商品ID
     * @param num       商品数量
     */
    public static void updateGoodsNumber(String productID, String num) {
        if (null != productID && !"".equals(productID)) {
            if (null != num && "".equals(num)) {

            }

        }

    }

    /**
     * 获取购物车商品数量
     *
     * @return 默认为0
     */
    public static int getGoodsCount() {
        int count = 0;

        return count;
    }

    public static List<String> getAllProductID() {
        List<String> list = null;

        return list;
    }
}
