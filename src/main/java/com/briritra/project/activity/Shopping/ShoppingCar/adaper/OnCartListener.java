/*
 * Callbacks for cart group and item events, with positions indexing the cart groups and their
 * children; ActShopCarNew implements it and registers itself on its CartAdapter.
 */
package com.briritra.project.activity.Shopping.ShoppingCar.adaper;

public interface OnCartListener {

    void groupCheck(int groupPosition);

    void groupEdit(int positionGroup);

    void groupClick();

    void childCheck(int groupPosition, int childPosition);

    void childIncrease(int groupPosition, int childPosition);

    void childReduce(int groupPosition, int childPosition);

    void childDelete(int groupPosition, int childPosition);

    void childChouse(int groupPosition, int childPosition);

    void childClick();

    void childEdit();

}
