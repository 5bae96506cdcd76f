/*
 * Form for adding or editing one receiving address: consignee, phone, detail text, area and
 * default flag. It is started with a type and an optional address. The area comes from the
 * SelectAreaActivity chain and returns through onNewIntent, replacing mAddress. Save validates the
 * form and then calls add or update on ReceiveAdrModel, while delete and the default toggle send
 * their requests directly. Server replies show their message, and codes 16 and 17 close the
 * screen, so the list screen reloads on resume.
 */
package com.xg.gj.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui2.PhoneValidator;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.model.ReceiveAdrModel;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;

/**
 * 维护收货地址信息edit<br>
 */
public class ReceiveAddressEditActivity extends BaseFragmentActivity implements View.OnClickListener {

  /**
   * TYPE_ADD is also the fallback when KEY_TYPE is missing.
   */
  public static final int TYPE_ADD = 2; // 新增收货地址
  public static final int TYPE_EDIT = 1; // 修改收货地址

  // 维护收货地址
  public static final String KEY_TYPE = "type"; // TYPE_ADD,TYPE_EDIT
  public static final String KEY_RECEIVE_ADR = "receive_adr";

  @BundleField
  private int mType = 2; // TYPE_ADD or TYPE_EDIT
  @BundleField
  private String mAid;
  /**
   * In add mode this stays null until an area is picked, and save refuses to run without it.
   */
  @BundleField
  private ReceiveAdrDO mAddress; // 修改对象

  private TextView tvArea; // 选择省市

  private EditText etAddress; // 详细地址
  private EditText etConsignee; // 收货人
  private EditText etTel; // 手机号
  private TextView tvSelectDefault;
  private ImageView ivCheck;

  @Override
  protected JsonModel initJsonModel() {
    return createJsonModel();
  }

  /**
   * 加载修改界面数据<bR>
   * TYPE_EDIT/TYPE_ADD
   * 
   * @param adr
   */
  public static void startAddressEdit(Context context, int type, ReceiveAdrDO adr) {
    Intent intent = new Intent(context, ReceiveAddressEditActivity.class);
    intent.putExtra(KEY_TYPE, type);
    // The address extra is sent only when one is given, so the edit screen then sees a null
    // mAddress.
    if (adr != null) {
      intent.putExtra(KEY_RECEIVE_ADR, adr);
    }
    ActivityUtil.startActivity(context, intent);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saves the typed text; these keys must match the ones loadInstance reads back.
    outState.putString("consignee", etConsignee.getText().toString());
    outState.putString("tel", etTel.getText().toString());
    outState.putString("adr", etAddress.getText().toString());
  }

  @Override
  public void loadInstance(Bundle inState) {
    super.loadInstance(inState);

    // Restores typed text under the same three keys written in onSaveInstanceState.
    ViewUtils.setEditTextOrEmpty(etConsignee, inState.getString("consignee"));
    ViewUtils.setEditTextOrEmpty(etTel, inState.getString("tel"));
    ViewUtils.setEditTextOrEmpty(etAddress, inState.getString("adr"));
  }

  protected ReceiveAdrModel createJsonModel() {
    return new ReceiveAdrModel();
  }

  @Override
  public int getLayoutId() {
    return R.layout.xg_adr_edit_activity;
  }

  @Override
  public void onRestoreState(Bundle bundle) {
    if (bundle != null) {
      // A missing type falls back to TYPE_ADD, and the address may be absent in add mode.
      mType = bundle.getInt(KEY_TYPE, TYPE_ADD);
      mAddress = (ReceiveAdrDO) bundle.getSerializable(KEY_RECEIVE_ADR);
      if (mAddress != null) {
        // The aid is kept apart because picking an area replaces mAddress with a new object. Save,
        // delete and the picked area copy mAid back before sending.
        mAid = mAddress.aid;
      }
    }
  }

  @Override
  public void initViews() {
    TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
    if (TYPE_EDIT == mType) { // 更新或删除
      this.setTitle(getString(R.string.xg_cap_del_adr));
      tvDelete.setVisibility(View.VISIBLE);
    } else {
      this.setTitle(getString(R.string.xg_cap_add_adr));
      tvDelete.setVisibility(View.GONE);
    }
    // The listener is attached even when the delete view is hidden in add mode.
    tvDelete.setOnClickListener(this);

    // The button id is the string resource, which is what onActionBarItem matches on.
    addButtonAction(R.string.xg_cap_save, R.string.xg_cap_save);

    findViewById(R.id.tv_delete_btn).setVisibility(View.GONE);
    findViewById(R.id.tv_edit).setVisibility(View.GONE);

    ivCheck = (ImageView) findViewById(R.id.iv_check);
    ivCheck.setOnClickListener(this);

    tvSelectDefault = (TextView) findViewById(R.id.tv_select);
    tvSelectDefault.setText(R.string.xg_cap_set_to_default_adr);
    tvSelectDefault.setOnClickListener(this);

    findViewById(R.id.v_area).setOnClickListener(this); // 选择省市
    tvArea = (TextView) findViewById(R.id.tv_area);
    etAddress = (EditText) findViewById(R.id.et_adr);
    etConsignee = (EditText) findViewById(R.id.et_consignee);
    etTel = (EditText) findViewById(R.id.et_tel);

    // Prefills the fields only when editing an existing address; add mode starts blank.
    if (mAddress != null && TYPE_EDIT == mType) {
      ViewUtils.setTextOrEmpty(tvArea, mAddress.getDesc());
      ViewUtils.setEditTextOrEmpty(etConsignee, mAddress.name);
      ViewUtils.setEditTextOrEmpty(etTel, mAddress.tel);
      ViewUtils.setEditTextOrEmpty(etAddress, mAddress.info);
      ivCheck.setSelected(mAddress.isDefault());
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The area screen returns here through CLEAR_TOP|SINGLE_TOP, so this instance and its typed
    // text are kept. The intent must carry KEY_RECEIVE_ADR, and only the area label is refreshed.
    // The picked area keeps the address's id, name, phone and detail for the default toggle.
    ReceiveAdrDO area = (ReceiveAdrDO) intent.getSerializableExtra(KEY_RECEIVE_ADR);
    if (mAddress != null) {
      area.aid = mAid;
      area.name = mAddress.name;
      area.tel = mAddress.tel;
      area.info = mAddress.info;
    }
    // In add mode this is the first assignment, which is what lets saveAddress pass its area
    // check.
    mAddress = area;
    ViewUtils.setTextOrEmpty(tvArea, mAddress.getDesc());
  }

  @Override
  public void onActionBarItem(int itemId) {
    super.onActionBarItem(itemId);
    switch (itemId) {
    case R.string.xg_cap_save: {
      saveAddress();
      break;
    }
    default:
      break;
    }
  }

  /**
   * Checks run in order (consignee, phone, area), and the first failure shows a toast and stops.
   * For example, an empty name with a bad phone shows only the consignee message.
   */
  private void saveAddress() {
    String consigneeName = etConsignee.getText().toString();

    if (TextUtils.isEmpty(consigneeName)) {
      showToast("收货人不能为空");
      return;
    }

    String tel = etTel.getText().toString();
    if (TextUtils.isEmpty(tel) || !PhoneValidator.isPhoneValid(tel)) {
      showToast("请填写正确的手机号");
      return;
    }

    if (mAddress == null) {
      showToast("请选择所在区域");
      return;
    }

    // The default flag is sent as "1" or "0", taken from the checkbox state.
    if (TYPE_ADD == mType) {
      ((ReceiveAdrModel) getJsonModel()).addReceiveAdr(this, consigneeName, tel, mAddress,
          etAddress.getText().toString(), ivCheck.isSelected() ? "1" : "0");
    } else {
      if (mAddress != null) {
        mAddress.name = consigneeName;
        mAddress.tel = tel;
        mAddress.info = etAddress.getText().toString();
        mAddress.isdefault = ivCheck.isSelected() ? "1" : "0";
        // mAid is restored because mAddress may be the fresh object built by the area picker.
        mAddress.aid = mAid;

        ((ReceiveAdrModel) getJsonModel()).updateReceiveAdr(this, mAddress);
      }
    }
  }

  private void deleteAddress() {
    if (mAddress != null) {
      // An empty aid is filled from mAid before the request; with no address, nothing is sent.
      if (TextUtils.isEmpty(mAddress.aid)) {
        mAddress.aid = mAid;
      }
      ((ReceiveAdrModel) getJsonModel()).deleteReceiveAdr(this, mAddress.aid);
    }
  }

  @Override
  public void onHttpSuccess(int what, int statusCode, HttpJsonResponse response) {
    switch (what) {
    // These codes show the server message before normal handling, so response must not be null
    // here.
    case 16:
    case 17:
    case 18:
    case 43: {
      showToast(response.getMsg());
      super.onHttpSuccess(what, statusCode, response);
      break;
    }
    default:
      super.onHttpSuccess(what, statusCode, response);
      break;
    }
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    // Codes 16 and 17 close the form; the address list reloads when it resumes.
    case 16: {
      ActivityUtil.finishActivity(this);
      break;
    }
    case 17: {
      ActivityUtil.finishActivity(this);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (R.id.iv_check == vId || R.id.tv_select == vId) { // 选择默认地址
      // Flips the checkbox; in edit mode the new default is sent at once, while in add mode it is
      // only used on save.
      boolean toSelect = !ivCheck.isSelected();
      ivCheck.setSelected(toSelect);
      if (TYPE_EDIT == mType && mAddress != null) {
        mAddress.setDefault(toSelect);
        ((ReceiveAdrModel) getJsonModel()).setDefaultReceiveAdr(this, mAddress);
      }
    } else if (R.id.v_area == vId) { // 选择区域
      // The area picker starts at layer 4 and builds a fresh address. The filled-in result arrives
      // back through onNewIntent; until then mAddress keeps its area.
      SelectAreaActivity.start(this, null, ReceiveAdrDO.LAYER_PROVINCE);
    } else if (R.id.tv_delete == vId) {
      // The delete view is visible only in edit mode, so this runs only for an existing address.
      deleteAddress();
    }
  }
}
