/*
 * Lists the user's receiving addresses, either to manage them or to pick one. The list reloads on
 * each resume, and message 15 fills the adapter from ReceiveAdrModel, marking the selection in
 * select mode. Taps arrive in onSelected as intent actions: edit, select or set-default, delete,
 * or add from the empty view. Delete goes through a confirmation dialog whose right button sends
 * the request. Leaving through the home button or back always returns mSelected under "E_data"
 * with RESULT_OK.
 */
package com.xg.gj.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.DialogHelper;
import com.xg.gj.ui.EmptyViewHelper;
import com.xg.gj.ui.widget.mine.AdrItemView;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.EmptyDO;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.model.ReceiveAdrModel;
import com.xg.platform.ui.BaseListActivity;
import com.xg.platform.util.ActivityUtil;

import java.util.List;

/**
 * 收货地址列表Activity
 */
public class ReceiveAddressActivity extends BaseListActivity implements SelectionListener<BaseEntry> {
  /**
   * Copied into every item's actType, which decides whether a select tap only toggles the local
   * selection or sets the server default.
   */
  public static final int TYPE_MANAGE = 5;
  public static final int TYPE_SELECT = 6;

  /**
   * Set only in onRestoreState, where TYPE_SELECT is the default if "type" is missing; with a null
   * bundle it stays 0.
   */
  private int mType;
  /**
   * The address handed back to the caller; null when nothing is chosen or the choice was cleared.
   */
  @BundleField
  private ReceiveAdrDO mSelected; // 选中的地址

  @Override
  protected JsonModel initJsonModel() {
    return createJsonModel();
  }

  public static void startAddressList(Context context, ReceiveAdrDO selected, int type) {
    Intent intent = new Intent(context, ReceiveAddressActivity.class);
    // These extra keys must match the ones onRestoreState reads: "mSelected" and "type".
    intent.putExtra("mSelected", selected);
    intent.putExtra("type", type);
    ActivityUtil.startActivity(context, intent);
  }

  /**
   * The caller receives the chosen address in its result under "E_data", with the given
   * requestCode.
   */
  public static void startAddressListForResult(Activity activity, ReceiveAdrDO selected, int type, int requestCode) {
    Intent intent = new Intent(activity, ReceiveAddressActivity.class);
    intent.putExtra("mSelected", selected);
    intent.putExtra("type", type);
    ActivityUtil.startActivityForResult(activity, intent, requestCode);
  }

  protected ReceiveAdrModel createJsonModel() {
    return new ReceiveAdrModel();
  }

  @Override
  public int getLayoutId() {
    return R.layout.xg_adr_activity;
  }

  @Override
  public void onRestoreState(Bundle bundle) {
    if (bundle != null) {
      mSelected = (ReceiveAdrDO) bundle.getSerializable("mSelected");
      mType = bundle.getInt("type", TYPE_SELECT);
    }
  }

  @Override
  public void initViews() {
    super.initListView(false);
    setTitle(getString(R.string.xg_cap_receive_adr));
    // The button id is the string resource itself, which is why onActionBarItem matches
    // R.string.xg_cap_add.
    addButtonAction(R.string.xg_cap_add, R.string.xg_cap_add);

    adapter.setSelectionListener(this);
  }

  @Override
  public void loadData() {
    ((ReceiveAdrModel) getJsonModel()).loadReceiveAdrList(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // 界面返回刷新列表
    refreshList();
  }

  @Override
  public void onHttpSuccess(int what, int statusCode, HttpJsonResponse response) {
    switch (what) {
    // Reloads the list and shows the server message; when response is null, neither happens.
    case 43: {
      if (response != null) {
        refreshList();
        showToast(response.getMsg());
      }
      break;
    }
    case 17: {// 删除收获地址
      showToast("删除成功！");
      refreshList();
      break;
    }
    default:
      // Any other request code falls through to the superclass handling.
      super.onHttpSuccess(what, statusCode, response);
      break;
    }
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    final ReceiveAdrModel model = (ReceiveAdrModel) getJsonModel();
    if (model != null) {
      switch (msg.what) {
      case 15: {
        // The adapter is cleared first, so repeated reloads after each resume don't duplicate
        // rows.
        adapter.clear();
        List<ReceiveAdrDO> list = model.getReceiveAdrList();
        if (list != null && list.size() > 0) {
          for (ReceiveAdrDO item : list) {
            item.actType = mType;
            // An existing selection wins by equals(); otherwise the first default item becomes
            // mSelected. Later items are then compared against it, so with A (default) and B, only
            // A is selected. Manage mode leaves selection untouched.
            if (TYPE_SELECT == mType) {
              if (mSelected != null) {
                item.setSelection(mSelected.equals(item));
              } else if (item.isDefault()) {
                mSelected = item;
                item.setSelection(true);
              } else {
                item.setSelection(false);
              }
            }
            item.setViewName(AdrItemView.class.getName());
            adapter.add(item);
            showList();
          }
        } else {
          // Taps on the empty view come back through onSelected with XG.ACTION_FROM_EMPTY.
          EmptyViewHelper.createEmptyView(this, listView, EmptyDO.TYPE_ADDRESS).setSelectionListener(this);
        }
        adapter.notifyDataSetChanged();
        break;
      }
      default:
        break;
      }
    }
  }

  @Override
  public void onSelected(BaseEntry data, boolean selected) {
    if (data != null) {
      // Assumes every entry carries an intent; its action picks the branch below.
      String iAction = data.getIntent().getAction();
      if ("XG.ACTION_FROM_EMPTY".equals(iAction)) { // 添加新收货地址
        ReceiveAddressEditActivity.startAddressEdit(ReceiveAddressActivity.this, ReceiveAddressEditActivity.TYPE_ADD,
            null);
      } else if (data instanceof ReceiveAdrDO) {
        ReceiveAdrDO adr = (ReceiveAdrDO) data;
        if ("XG.ACTION_RECEIVE_ADDRESS_EDIT".equals(iAction)) {
          ReceiveAddressEditActivity.startAddressEdit(ReceiveAddressActivity.this,
              ReceiveAddressEditActivity.TYPE_EDIT, adr);
        } else if ("XG.ACTION_RECEIVE_ADDRESS_SELECT".equals(iAction)) {
          // With items A and B, tapping A with selected=true selects A and clears B. Tapping A
          // again with selected=false sets mSelected to null, so null is returned on exit.
          if (TYPE_SELECT == adr.actType) { // 选择模式，可取消选中
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
              ReceiveAdrDO item = (ReceiveAdrDO) adapter.getEntry(i);

              if (adr.aid.equals(item.aid)) {
                item.setSelection(selected);
                mSelected = selected ? item : null;
              } else {
                item.setSelection(false);
              }
            }
            adapter.notifyDataSetChanged();
          } else {
            // In manage mode, a select tap instead asks the server to make this address the
            // default, under a progress dialog.
            showDialogProgress();
            ((ReceiveAdrModel) getJsonModel()).setDefaultReceiveAdr(this, adr);
          }
        } else if ("XG.ACTION_RECEIVE_ADDRESS_DEL".equals(iAction)) {
          // This activity is the dialog's listener, so the user's answer comes back here as a
          // DialogTO.
          DialogHelper.confirmDelete(this, adr, this);
        }
      } else if (data instanceof DialogTO) {
        // The dialog closes for either button; only the right button with an address payload goes
        // on to delete.
        DialogHelper.dismissDialog();
        if ("XG.ACTION_DIALOG_RIGHT".equals(iAction)) {
          ReceiveAdrDO adr = null;
          DialogTO dto = (DialogTO) data;
          if (dto.data != null && dto.data instanceof ReceiveAdrDO) {
            adr = (ReceiveAdrDO) dto.data;
          }
          if (adr != null) { // 确认删除收获地址
            // The delete reply arrives as code 17 in onHttpSuccess, which shows a toast and
            // refreshes the list.
            showDialogProgress();
            ((ReceiveAdrModel) getJsonModel()).deleteReceiveAdr(this, adr.aid);
          }
        }
      }
    }
  }

  @Override
  public void onActionBarItem(int itemId) {
    switch (itemId) {
    case R.id.actionbar_home_btn: {
      // The home button returns the selection the same way back does.
      returnSelectedAddress();
      break;
    }
    case R.string.xg_cap_add: {
      ReceiveAddressEditActivity.startAddressEdit(ReceiveAddressActivity.this, ReceiveAddressEditActivity.TYPE_ADD,
          null);
      break;
    }
    default:
      break;
    }
  }

  private void returnSelectedAddress() {
    Intent intent = new Intent();
    intent.putExtra("E_data", mSelected);
    setResult(RESULT_OK, intent);

    finish();
  }

  /**
   * super is not called; returnSelectedAddress finishes the activity after setting the result.
   */
  @Override
  public void onBackPressed() {
    returnSelectedAddress();
  }
}
