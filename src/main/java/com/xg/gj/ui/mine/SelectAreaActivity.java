/*
 * Step-by-step area picker: each level is a new instance, started with the address being built and
 * a layer. initViews loads either the province list (group headers followed by provinces) or the
 * child regions of the level above. Messages 35 and 34 refill areaList, which the AreaAdapter
 * shares. When a load yields nothing more to choose, openEditWithArea sends the built address back
 * to the existing ReceiveAddressEditActivity.
 */
package com.xg.gj.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.alrilia.inject.BundleField;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui.adapter.BaseEntryAdapter;
import com.xg.platform.dm.beans.AreaTO;
import com.xg.platform.dm.beans.ProvinceInfoDO;
import com.xg.platform.dm.beans.ProvinceObj;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.beans.RegionDO;
import com.xg.platform.dm.model.SelectAreaModel;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;

import java.util.ArrayList;

public class SelectAreaActivity extends BaseFragmentActivity {

  @BundleField
  ArrayList<AreaTO> areaList = new ArrayList<AreaTO>();
  @BundleField
  ReceiveAdrDO mAddress;

  @BundleField
  int mLayer;

  private ListView listView;
  private BaseEntryAdapter<AreaTO> areaAdapter;

  @BundleField
  boolean hasData = false;

  @Override
  protected JsonModel initJsonModel() {
    return createJsonModel();
  }

  @Override
  public int getLayoutId() {
    return R.layout.xg_activity_select_area;
  }

  /**
   * 定位地址选择界面，可选择省市区(layer: 1 区, 2 市, 3 省, 4 省市列表)
   * 
   * @param ctx
   * @param address
   * @param layer
   */
  public static void start(Context ctx, ReceiveAdrDO address, int layer) {
    Intent i = new Intent(ctx, SelectAreaActivity.class);
    // These keys are read in onRestoreState. "receive_adr" must equal
    // ReceiveAddressEditActivity.KEY_RECEIVE_ADR.
    i.putExtra("receive_adr", address);
    // No flags are set, so each layer opens a new instance on top of the previous one.
    i.putExtra("mLayer", layer);
    ctx.startActivity(i);
  }

  @Override
  public void onRestoreState(Bundle bundle) {
    if (bundle != null) {
      mAddress = (ReceiveAdrDO) bundle.getSerializable("receive_adr");
      // A missing layer falls back to the province list.
      mLayer = bundle.getInt("mLayer", ReceiveAdrDO.LAYER_PROVINCE);
    }
  }

  protected SelectAreaModel createJsonModel() {
    return new SelectAreaModel();
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 35: // 选择省市
      showProvinces();
      break;
    case 34: // 选择区域
      showRegions();
      break;
    default:
      break;
    }
  }

  private void showProvinces() {
    SelectAreaModel model = (SelectAreaModel) getJsonModel();
    if (model != null) {
      ArrayList<ProvinceObj> list = model.getProvinces();
      if (list != null) {
        // Cleared before refilling, so rows from a previous load don't remain.
        areaList.clear();
        for (ProvinceObj po : list) {
          AreaTO ato = new AreaTO();
          // Each group adds a header row followed by its provinces; a group with two provinces
          // adds 3 entries, and one with null info adds only the header.
          ato.isHead = true;
          ato.name = po.region;
          ato.id = po.regcode;

          areaList.add(ato);
          if (po.info != null) {
            for (ProvinceInfoDO info : po.info) {
              ato = new AreaTO();
              ato.isHead = false;
              ato.id = info.provcode;
              ato.name = info.province;

              areaList.add(ato);
            }
          }
        }
        hasData = list.size() > 0;
      } else {
        // Only a null province list jumps back to the edit screen; an empty, non-null list shows
        // an empty list instead.
        openEditWithArea();
      }
      areaAdapter.notifyDataSetChanged();
    }
  }

  private void showRegions() {
    SelectAreaModel model = (SelectAreaModel) getJsonModel();
    if (model != null) {
      ArrayList<RegionDO> list = model.getRegions();
      // A null or empty region list means there is no deeper level, so the address built so far is
      // returned.
      if (list != null && list.size() > 0) {
        areaList.clear();
        for (RegionDO ro : list) {
          AreaTO ato = new AreaTO();
          ato.isHead = false;
          ato.id = ro.code;
          ato.name = ro.name;

          areaList.add(ato);
        }
        hasData = list.size() > 0;
      } else {
        openEditWithArea();
      }
      areaAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void initViews() {
    setHomeAction(false);
    // Zero animations make the step from one layer to the next look like an in-place change.
    overridePendingTransition(0, 0);

    if (mAddress == null) {
      // The edit screen passes null, so a fresh address is built here.
      mAddress = new ReceiveAdrDO(); // 为空则新建一个地址
    }
    listView = (ListView) findViewById(R.id.lv);

    // Each layer loads children by the id of the level above: street by districtid, area by
    // cityid, city by provinceid. The title shows the path chosen so far, and an unknown layer
    // loads nothing.
    switch (mLayer) {
    case ReceiveAdrDO.LAYER_STREET:
      setTitle(mAddress.province + " " + mAddress.city + " " + mAddress.district);
      showDialogProgress();
      ((SelectAreaModel) getJsonModel()).loadRegions(mAddress.districtid);
      break;
    case ReceiveAdrDO.LAYER_AREA:
      setTitle(mAddress.province + " " + mAddress.city);
      showDialogProgress();
      ((SelectAreaModel) getJsonModel()).loadRegions(mAddress.cityid);
      break;
    case ReceiveAdrDO.LAYER_CITY:
      setTitle(mAddress.province);
      showDialogProgress();
      ((SelectAreaModel) getJsonModel()).loadRegions(mAddress.provinceid);
      break;
    case ReceiveAdrDO.LAYER_PROVINCE:
      setTitle("选择省、市");
      showDialogProgress();
      ((SelectAreaModel) getJsonModel()).loadProvinces();
      break;
    default:
      break;
    }

    // The adapter wraps areaList, which stays empty until a load message fills it.
    areaAdapter = new AreaAdapter(this, areaList, this);
    listView.setAdapter(areaAdapter);
  }

  final void startSelectArea(ReceiveAdrDO address, int layer) {
    SelectAreaActivity.start(this, address, layer);
  }

  final void openEditWithArea() {
    Intent intent = new Intent(this, ReceiveAddressEditActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses the edit screen already in the task, delivering this intent
    // to its onNewIntent and closing the picker instances above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The key must match ReceiveAddressEditActivity.KEY_RECEIVE_ADR, which onNewIntent reads.
    intent.putExtra("receive_adr", mAddress);
    ActivityUtil.startActivity(this, intent);
  }
}
