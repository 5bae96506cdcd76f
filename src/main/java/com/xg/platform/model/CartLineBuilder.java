package com.xg.platform.model;

import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.dm.cmd.CmdCart;
import com.xg.platform.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CartLineBuilder {

    /**
     * Mutates bufferLines: lines whose status is not "2" are moved out, so only status "2" lines
     * remain in it. The result is those moved lines (viewType 0), then marker 1 (or marker 4 if
     * none moved), then marker 2 and the remaining lines (viewType 3). Null or empty input returns
     * null and leaves cart untouched. Example: A(selected, "1"), B("2"), C(unselected, "1") gives
     * A, C(isLast), [1], [2], B(isLast), with allSelected and noneSelected both false.
     */
    public static ArrayList<CartLineDO> buildCartLines(ArrayList<CartLineDO> bufferLines, CmdCart cart) {

        ArrayList<CartLineDO> lines = null;
        if (bufferLines != null && bufferLines.size() > 0) {
            lines = new ArrayList<>();
            //状态不为"2"的行先移入结果列表
            Iterator<CartLineDO> itr = bufferLines.iterator();
            // allSelected becomes false if any moved line is unselected, and noneSelected becomes
            // false if any moved line is selected. With no moved lines, both stay true.
            boolean allSelected = true;
            boolean noneSelected = true;
            while (itr.hasNext()) {
                CartLineDO line = itr.next();
                if (!CartLineDO.STATUS_CART_INVALID.equals(line.status)) {
                    line.viewType = CartLineDO.VIEW_VALID;
                    lines.add(line);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping.
                    itr.remove();
                    if (!line.isSelected()) {
                        allSelected = false;
                    } else {
                        noneSelected = false;
                    }
                }
            }
            if (lines.size() > 0) {
                lines.get(lines.size() - 1).isLast = true; //标识最后一个
                lines.add(new CartLineDO(CartLineDO.VIEW_VALID_FOOTER));
            } else {
                lines.add(new CartLineDO(CartLineDO.VIEW_EMPTY));
            }
            //剩余的行追加在后面
            if (bufferLines.size() > 0) {
                int n = bufferLines.size();
                for (int i = 0; i < n; i++) {
                    CartLineDO line = bufferLines.get(i);
                    if (i == 0) {
                        //起始
                        lines.add(new CartLineDO(CartLineDO.VIEW_INVALID_HEADER));
                    }
                    if (i == n - 1) {
                        line.isLast = true;
                    }
                    line.viewType = CartLineDO.VIEW_INVALID;
                    lines.add(line);
                }
            }
            // cart must be non-null whenever bufferLines is non-empty.
            cart.allSelected = allSelected;
            cart.noneSelected = noneSelected;
            for (CartLineDO line : lines) {
                LogUtil.debug("NetHandler", "-- " + line.name + "_" + line.status + "_" + line.viewType + "_");
            }
        }
        return lines;
    }

}
