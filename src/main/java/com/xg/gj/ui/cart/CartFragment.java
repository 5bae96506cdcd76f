/*
 * Cart screen: on each resume it shows a progress dialog and reloads the cart lines through
 * CartModel, then lists them with CartAdapter. Row actions (open detail, toggle selection, change
 * count, delete) and presses in the delete confirmation dialog arrive in onSelected, which starts
 * the matching CartModel request behind a progress dialog. Results come back as messages to
 * handleMessage. Message 8 refreshes from the model's cartList data and message 33 from its
 * cartOperation data. Both rebuild the list through updateCartList, then reset the totals,
 * select-all and commit.
 */
package com.xg.gj.ui.cart;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.common.PriceFormatter;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui.adapter.CartAdapter;
import com.xg.gj.ui.custom.AnimatedDialog;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.CartLineDO;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.model.CartModel;
import com.xg.platform.ui.PullRefreshListFragment;

import java.util.List;

/**
 * 购物车页面
 */
public class CartFragment extends PullRefreshListFragment implements View.OnClickListener, SelectionListener<BaseEntry>{

    /**
     * Select-all toggle. Its selected state is reset from the model after every message 8 or 33,
     * and it is enabled only while the cart holds at least one line.
     */
    private ImageView selectAllView;
    private CartAdapter cartAdapter;
    private TextView commitButton;
    private TextView lineTotalView;
    private TextView discountView;
    private TextView totalPriceView;
    /**
     * Passed to setHomeAction in initViews. It stays true unless the restored state holds
     * Navigator.EXTRA_TYPE.
     */
    private boolean showHomeAction = true;

    /**
     * Package-private so CartDismissListener can reach it. showConfirmDialog builds it lazily, and
     * either button press sets it back to null, so the next delete builds a new dialog.
     */
    AnimatedDialog confirmDialog;

    @Override
    protected JsonModel initJsonModel() {
        return createJsonModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xg_cart;
    }

    @Override
    public void onRestoreState(Bundle args) {
        if(null != args){
            showHomeAction = args.getBoolean(Navigator.EXTRA_TYPE, true);
        }
    }

    @Override
    protected boolean hasMorePages() {
        // 购物车只一次加载所有项
        return false;
    }

    @Override
    public void initViews() {

        super.initListView(false, false);

        setHomeAction(showHomeAction);

        setTitle(R.string.xg_cap_home_cart);

        selectAllView = (ImageView) findViewById(R.id.iv_select_all);
        // Disabled until updateCartList receives a non-empty list, so select-all can't fire on an
        // empty cart.
        selectAllView.setEnabled(false);
        selectAllView.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);

        lineTotalView = (TextView) findViewById(R.id.tv_line_total);
        discountView = (TextView) findViewById(R.id.tv_discount);

        cartAdapter = new CartAdapter(getActivity());
        cartAdapter.setSelectionListener(this);
        listView.setAdapter(cartAdapter);
    }

    /**
     * The first argument to loadCartList is true only when page is 1.
     */
    @Override
    protected void fetchPage(int page, int pageSize) {
        ((CartModel) getJsonModel()).loadCartList(1 == page, page, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        showDialogProgress();
        loadFirstPage();
    }

    protected CartModel createJsonModel(){
        return new CartModel();
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if(R.id.tv_commit == viewId){
            // Launching checks only that the adapter has lines. Keeping an unselected cart from
            // submitting relies on the enabled state handleMessage gives the button.
            if(cartAdapter.getCount() > 0) {
                OrderSubmitActivity.launch(getActivity());
            }
        }else if(R.id.iv_select_all == viewId){
            // Flips the toggle at once, before the server answers. handleMessage later overwrites
            // it with the model's all-selected flag.
            boolean isSelected = selectAllView.isSelected()?false:true;
            selectAllView.setSelected(isSelected);
            if(isSelected) {
                showDialogProgress();
                ((CartModel) getJsonModel()).selectAllCartLines(getActivity());
            }else {
                showDialogProgress();
                ((CartModel) getJsonModel()).deselectAllCartLines(getActivity());
            }
        }
    }

    /**
     * Dispatches on the action of the entry's intent. CartLineDO entries come from the adapter's
     * row controls. DialogTO entries come from the confirmation dialog, which also has this
     * fragment as its selection listener.
     */
    @Override
    public void onSelected(BaseEntry vo, boolean selected)
    {
        if(null == vo) {
            return;
        }

        String action = vo.getIntent().getAction();
        if (vo instanceof CartLineDO) {
            CartLineDO cartLineDO = (CartLineDO) vo;
            if ("XG.ACTION_GOODS_DETAIL".equals(action)) {
                Navigator.openGoodsDetail(getActivity(), cartLineDO.tid, cartLineDO.sku);
            } else if ("XG.ACTION_CART_SELECT_PRODUCT".equals(action)) {
                showDialogProgress();
                ((CartModel) getJsonModel()).toggleCartLineSelected(getActivity(), cartLineDO);
            } else if ("XG.ACTION_CART_UPDATE_SELECTED".equals(action)) {
                showDialogProgress();

                // Plus or minus changed the line's count; the server takes the new count.
                ((CartModel) getJsonModel()).changeCartLineCount(getActivity(), cartLineDO);
            } else if ("XG.ACTION_CART_DEL_ONE".equals(action)) {
                // The line travels as the DialogTO's data, so the confirm branch below knows which
                // line to delete. Nothing is deleted until that branch runs.
                showConfirmDialog(new DialogTO(getActivity().getResources().getString(
                        R.string.xg_msg_are_u_sure_del), DialogTO.BOTN, cartLineDO),
                        new NormalDialogView(getActivity()));
            }
        }else if(vo instanceof DialogTO){
            // The left button only closes. Any other dialog action closes and, when the data is a
            // cart line, deletes it.
            if("XG.ACTION_DIALOG_LEFT".equals(action)){
                if(confirmDialog!=null )
                {
                    confirmDialog.dismiss();
                    // Cleared so that showConfirmDialog creates a fresh dialog next time.
                    confirmDialog=null;
                }
            }else{
                // 对话框右侧按钮通用处理
                if(confirmDialog != null)
                {
                    confirmDialog.dismiss();
                    confirmDialog=null;
                }

                Object dialogData = ((DialogTO)vo).data;
                //get dialogData from entry.
                if(null != dialogData && dialogData instanceof CartLineDO) {
                    CartLineDO cartLineVO = (CartLineDO) dialogData;
                    // 删除购物车项目
                    showDialogProgress();

                    ((CartModel)getJsonModel()).deleteCartLine(getActivity(), cartLineVO);
                }
            }
        }
    }

    /**
     * Creates the dialog once, wiring CartDismissListener and this fragment as its listeners. It
     * binds and shows only when the dialog isn't on screen, so a second delete tap while the
     * dialog is open is ignored and the dialog keeps the first line.
     */
    private void showConfirmDialog(DialogTO dialogTO, NormalDialogView dialogView){
        if(null == confirmDialog) {
            confirmDialog = new AnimatedDialog(getActivity(),dialogView);
            confirmDialog.setOnDismissListener(new CartDismissListener(this));
            confirmDialog.setSelectionListener(CartFragment.this);
        }

        if(!confirmDialog.isShowing()) {
            confirmDialog.bind(dialogTO);
            confirmDialog.show();
        }
    }

    @Override
    public void onHttpError(int msgId)
    {
        // For msgId 8 the default error handling runs and then the cart empty view is created over
        // the list. Every other id gets only the default handling.
        switch(msgId){
            case 8:
                super.onHttpError(msgId);
                EmptyViewHelper.createEmptyView(getActivity(), listView, EmptyDO.TYPE_CART);
                break;
            default:
                super.onHttpError(msgId);
                break;
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        CartModel model = (CartModel) getJsonModel();
        if (null == model){
            return;
        }

        // Cases 8 and 33 do the same work against different model data: getCartLines with
        // cartList, or getCartOperationLines with cartOperation. updateCartList must run first,
        // because the commit check reads the adapter count it rebuilds.
        switch(msg.what){
            case 8:
                updateCartList(model, model.getCartLines());

                ViewUtils.setResTextOrEmpty(lineTotalView, R.string.xg_pre_total,
                        PriceFormatter.formatPrice(getActivity(), model.cartList.totalPrice));
                ViewUtils.setResTextOrEmpty(discountView, R.string.xg_pre_discout,
                        PriceFormatter.formatPrice(getActivity(), model.cartList.discountPrice));
                // Set from the model, which undoes the early flip made in onClick if the model
                // reports otherwise.
                selectAllView.setSelected(model.isCartListAllSelected());
                // Commit stays disabled for an empty cart and while no valid line is selected.
                commitButton.setEnabled(cartAdapter.getCount() > 0 && !model.cartList.noneSelected);

                break;
            case 33:
                updateCartList(model, model.getCartOperationLines());

                ViewUtils.setResTextOrEmpty(lineTotalView, R.string.xg_pre_total,
                        PriceFormatter.formatPrice(getActivity(), model.cartOperation.totalPrice));
                ViewUtils.setResTextOrEmpty(discountView, R.string.xg_pre_discout,
                        PriceFormatter.formatPrice(getActivity(), model.cartOperation.discountPrice));
                selectAllView.setSelected(model.isCartOperationAllSelected());
                commitButton.setEnabled(cartAdapter.getCount() > 0 && !model.cartOperation.noneSelected);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the adapter from scratch: it clears it, adds every line in order, then notifies
     * once and calls onLoadComplete. For 3 lines the adapter ends with 3 items and select-all is
     * enabled. For a null or empty list the cart empty view is created and both commit and
     * select-all are disabled.
     */
    private void updateCartList(CartModel model, List<CartLineDO> cartLineVOs){
        CartLineDO cartLineVO;
        int i=0;

        // Clearing first means each message fully replaces the list, so lines absent from the new
        // data disappear.
        cartAdapter.clearItems();
        if (cartLineVOs != null && cartLineVOs.size() > 0) {
            i = 0;
            int lineCount = cartLineVOs.size();
            while (i < lineCount) {
                cartLineVO = cartLineVOs.get(i);
                cartAdapter.addItem(cartLineVO);

                i++;
            }

            selectAllView.setEnabled(true);

            listView.setVisibility(View.VISIBLE);
        } else {
            // 内容部分显示空
            EmptyViewHelper.createEmptyView(getActivity(), listView, EmptyDO.TYPE_CART);

            commitButton.setEnabled(false);

            selectAllView.setEnabled(false);
        }

        cartAdapter.notifyDataSetChanged();

        onLoadComplete(false);
    }

}
