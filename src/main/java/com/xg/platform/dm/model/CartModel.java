/*
 * Puts two cart commands behind one model: a list command and an operation command, both
 * registered in the constructor. Loading adds the token and paging to the list command and then
 * commits it. Every cart change goes through the one operation command: it gets an operation code
 * and, for per-line changes, a new one-element list, and is then committed. Results are read back
 * from whichever command ran, so list state and operation state stay apart, each with its own
 * all-selected flag.
 */
package com.xg.platform.dm.model;

import android.content.Context;

import com.alrilia.CommonParams;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.dm.cmd.CmdCartList;
import com.xg.platform.dm.cmd.CmdCartOperation;

import java.util.ArrayList;
import java.util.List;

public class CartModel extends JsonModel<NetHandler> {
    /**
     * Codes passed as the second argument to submitOperation; each change method below picks
     * exactly one of them.
     */
    public static final String OP_SELECT_ALL = "1";
    public static final String OP_DESELECT_ALL = "2";
    public static final String OP_SELECT = "3";
    public static final String OP_DESELECT = "4";
    public static final String OP_DELETE_ONE = "5";
    public static final String OP_CHANGE_COUNT = "6";
    public static final String OP_DELETE_BATCH = "7";

    /**
     * Public, so callers can reach the command directly; getCartLines and the price getters read
     * this same instance and so reflect the last list load.
     */
    public CmdCartList cartList = new CmdCartList();
    public CmdCartOperation cartOperation = new CmdCartOperation();

    public CartModel() {
        registerCmd(cartList);
        registerCmd(cartOperation);
    }

    /**
     * The token is added before paging is set, and both happen before commit. Refresh and page
     * go to setPage together.
     */
    public void loadCartList(boolean refresh, int page, Context context) {
        CommonParams.addTokenParam(context, cartList);
        cartList.setPage(refresh, page);
        cartList.commit(true);
    }

    public List<CartLineDO> getCartLines() {
        return cartList.getItems();
    }

    public boolean isCartListAllSelected() {
        return cartList.allSelected;
    }

    public String getCartTotalPrice() {
        return cartList.totalPrice;
    }

    public String getCartDiscountPrice() {
        return cartList.discountPrice;
    }

    /**
     * Reads the operation command's flag, not the list's, so after an operation this can differ
     * from isCartListAllSelected until the list is loaded again.
     */
    public boolean isCartOperationAllSelected() {
        return cartOperation.allSelected;
    }

    public List<CartLineDO> getCartOperationLines() {
        return cartOperation.getItems();
    }

    public void selectAllCartLines(Context context) {
        // No lines are passed for the all-at-once codes; only the per-line methods build a list.
        cartOperation.submitOperation(context, OP_SELECT_ALL, null);
        cartOperation.commit(true);
    }

    public void deselectAllCartLines(Context context) {
        cartOperation.submitOperation(context, OP_DESELECT_ALL, null);
        cartOperation.commit(true);
    }

    public void toggleCartLineSelected(Context context, CartLineDO line) {
        ArrayList<CartLineDO> lines = new ArrayList<>();
        lines.add(line);
        // The line's current isSelected() value decides the code: true sends OP_SELECT ("3") and
        // false sends OP_DESELECT ("4"). Whatever state is already set on the line is what gets
        // sent.
        String opType = line.isSelected() ? OP_SELECT : OP_DESELECT;
        cartOperation.submitOperation(context, opType, lines);
        cartOperation.commit(true);
    }

    public void deleteCartLine(Context context, CartLineDO line) {
        ArrayList<CartLineDO> lines = new ArrayList<>();
        lines.add(line);
        cartOperation.submitOperation(context, OP_DELETE_ONE, lines);
        cartOperation.commit(true);
    }

    public void changeCartLineCount(Context context, CartLineDO line) {
        ArrayList<CartLineDO> lines = new ArrayList<>();
        lines.add(line);
        cartOperation.submitOperation(context, OP_CHANGE_COUNT, lines);
        cartOperation.commit(true);
    }

    /**
     * The caller's list is passed as it is, unlike the single-line methods, which wrap one line in
     * a new list.
     */
    public void deleteCartLines(Context context, ArrayList<CartLineDO> lines) {
        cartOperation.submitOperation(context, OP_DELETE_BATCH, lines);
        cartOperation.commit(true);
    }
}
