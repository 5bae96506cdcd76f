/*
 * Settings screen with a header image, a clear-cache entry and an exit entry. Exit opens a
 * confirmation dialog, created on first use. Its left button just closes it, while the right
 * button clears the stored user, opens the home screen and finishes this activity.
 */
package com.xg.gj.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.net.http.NetData;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui.custom.AnimatedDialog;
import com.xg.gj.ui.widget.dialog.NormalDialogView;
import com.xg.platform.model.UserStore;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.ImageUtil;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
    SelectionListener<BaseEntry> {

  private TextView clearCacheView;

  private TextView exitView;

  /**
   * Created on first use and reset to null after either button, so the next exit tap builds it
   * again.
   */
  AnimatedDialog confirmDialog;

  @Override
  protected JsonModel<NetData> initJsonModel() {
    // No model is returned because this screen sends no requests.
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.xg_setting_activity;
  }

  @Override
  public void onRestoreState(Bundle bundle) {
  }

  @Override
  public void initViews() {
    setHomeAction(false);
    setTitle(getString(R.string.xg_cap_settting));

    // 头部(常量图片)
    SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.iv_header);
    // Width divided by height; a 750 px wide header is about 369 px tall.
    imageView.setAspectRatio(2.0339F);
    ImageUtil.displayResource(R.drawable.xg_mine_header_img, imageView, R.drawable.xg_bg_logo_750);

    clearCacheView = (TextView) findViewById(R.id.tv_clear_cache);
    clearCacheView.setOnClickListener(this);

    exitView = (TextView) findViewById(R.id.tv_exit);
    exitView.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {

    int resId = view.getId();

    if (resId == R.id.tv_clear_cache) {
      // Only the image memory cache is cleared, and the toast appears right away.
      ImageUtil.clearMemoryCache();
      showToast("清除缓存完成！");
    } else if (resId == R.id.tv_exit) {
      DialogTO dto = new DialogTO(getString(R.string.xg_cap_quit_confirm), getString(R.string.xg_cap_wrong_click),
          getString(R.string.xg_cap_quit), DialogTO.BOTN);
      showConfirmDialog(dto, new NormalDialogView(this));
    }
  }

  private void showConfirmDialog(DialogTO dto, NormalDialogView dialogView) {
    // The dialogView argument and the listeners are used only when the dialog is created.
    if (confirmDialog == null) {
      confirmDialog = new AnimatedDialog(this, dialogView);
      confirmDialog.setOnDismissListener(new SettingDismissListener(this));
      confirmDialog.setSelectionListener(this);
    }
    // While the dialog is showing, a repeat tap neither rebinds nor shows it again.
    if (!confirmDialog.isShowing()) {
      confirmDialog.bind(dto);
      confirmDialog.show();
    }
  }

  @Override
  public void onSelected(BaseEntry data, boolean selected) {
    if (data != null) {
      String iAction = data.getIntent().getAction();
      if ("XG.ACTION_DIALOG_LEFT".equals(iAction)) {
        if (confirmDialog != null) {
          confirmDialog.dismiss();
          confirmDialog = null;
        }
      } else if ("XG.ACTION_DIALOG_RIGHT".equals(iAction)) {
        // Saving a null user logs out before the home screen opens and this activity finishes.
        UserStore.saveUser(this, null);

        Navigator.openHomeDefault(this);
        ActivityUtil.finishActivity(this);

        if (confirmDialog != null) {
          confirmDialog.dismiss();
          confirmDialog = null;
        }
      }
    }
  }
}
