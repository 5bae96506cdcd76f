/*
 * Collects a name, an ID number and a cropped photo for each of two slots, then posts all four
 * through IdCheckModel. On start it asks the model for the saved info. handleMessage case 38 fills
 * both fields from that info and keeps it in idInfo, which finishWithResult hands back to the
 * caller. Tapping a slot leads through a picker dialog, camera or gallery, and the crop screen.
 * The cropped path then lands in imagePaths, and an ImageCompressTask turns it into Base64 in
 * imageBase64s. selectedIndex is the shared state that tells each of these steps which slot it
 * fills.
 */
package com.xg.gj.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.HttpJsonResponse;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.ui.custom.AnimatedDialog;
import com.xg.gj.ui.widget.dialog.PicSelectDialogView;
import com.xg.gj.ui2.ImageUtils;
import com.xg.gj.ui2.PhoneValidator;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.DialogTO;
import com.xg.platform.dm.beans.IdInfoDO;
import com.xg.platform.dm.model.IdCheckModel;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.ActivityUtil;
import com.xg.platform.util.FileUtil;
import com.xg.platform.util.ImageUtil;

import java.io.File;

/**
 * Identity check screen: it loads the stored name and ID number, lets the user pick a photo for
 * each of two image slots, and submits the name, number and photos. The activity is its own
 * listener for clicks, focus changes and picker dialog selections.
 */
public class IdCheckActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener, SelectionListener<BaseEntry> {
	
	/**
	 * Last info loaded by the model, or null; finishWithResult returns it to the caller only when
	 * it is non-null.
	 */
	@BundleField
	private IdInfoDO idInfo;
	
	private TextView commitButton;
	private EditText nameEdit;
	private EditText idEdit;
	private SimpleDraweeView negativeImage;
	private SimpleDraweeView positiveImage;
	
	
	/**
	 * 相册文件请求值
	 */
	protected static final int REQUEST_PICK = 3;
	/**
	 * 相机文件请求值
	 */
	protected static final int REQUEST_CAMERA = 4;
	/**
	 * 裁减图片请求值
	 */
	protected static final int REQUEST_CROP = 5;
	
	/**
	 * Slot indexes into imagePaths and imageBase64s, also carried as the picker dialog's data so a
	 * choice knows which slot it serves.
	 */
	private static final int POSITION_POSITIVE = 0;
	private static final int POSITION_NEGATIVE = 1;
	
	
	/**
	 * A camera file is named from this prefix, the current time in milliseconds and .jpg, inside
	 * FileUtil.getSeagoorDir().
	 */
	private static final String FILE_PREFIX = "xg_";
	
	private static final String CROP_FILE_PREFIX = "xg_cf";
	
	@Override
	protected JsonModel initJsonModel() {
		return createModel();
	}
	
	public static void start(Context context) {
		ActivityUtil.startActivity(context,
				new Intent(context, IdCheckActivity.class));
	}

	public static void startForResult(Activity activity, int requestCode) {
		ActivityUtil.startActivityForResult(activity,
				new Intent(activity, IdCheckActivity.class), requestCode);
	}
	
	protected IdCheckModel createModel() {
		return new IdCheckModel();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.xg_id_auth_activity;
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
	}
	
	@Override
	public void initViews() {
		setTitle(getString(R.string.xg_id_auth));
		
		commitButton = (TextView)findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		
		findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.white));
		nameEdit = (EditText)findViewById(R.id.et_name);
		nameEdit.setOnFocusChangeListener(this);
		idEdit = (EditText)findViewById(R.id.et_id);
		idEdit.setOnFocusChangeListener(this);
		
				
		negativeImage = (SimpleDraweeView)findViewById(R.id.iv_negative);
		// Both slots use a width-to-height ratio of 1.5637, so a slot 300 pixels wide is drawn
		// about 192 pixels high.
		negativeImage.setAspectRatio(1.5637f);
		negativeImage.setOnClickListener(this);
		positiveImage = (SimpleDraweeView)findViewById(R.id.iv_positive);
		positiveImage.setAspectRatio(1.5637f);
		positiveImage.setOnClickListener(this);
		
		
		// One entry per slot, each null until a crop for that slot returns; showImage and the
		// compress task read it by slot index.
		imagePaths = new String[2];
		
		showDialogProgress();
		((IdCheckModel) getJsonModel()).loadIdCheckInfo(this);
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onHttpFailed(int requestId, HttpJsonResponse response) {
		switch (requestId) {
		
			// A failed load (38) is dropped here without the base failure handling; every other id
			// goes to the base class.
			case 38:

				break;
			default:
				super.onHttpFailed(requestId, response);
		}
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onHttpSuccess(int requestId, int fromCache,
			HttpJsonResponse response) {
		// The base handler runs first for every request. Request 40 also shows the server
		// message and loads the saved info again, which finishWithResult returns.
		super.onHttpSuccess(requestId, fromCache, response);
		
		switch (requestId) {
		case 40:
			showToast(response.getMsg());
			((IdCheckModel) getJsonModel()).loadIdCheckInfo(this);
			break;
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(getJsonModel()!=null) {
	
			switch(msg.what) {
			
				case 38:
	
					IdInfoDO loadedInfo = ((IdCheckModel) getJsonModel()).getIdCheckInfo();
					if(loadedInfo != null){
						ViewUtils.setEditTextOrEmpty(nameEdit, loadedInfo.name);
						ViewUtils.setEditTextOrEmpty(idEdit, loadedInfo.code);
					}
					// idInfo is overwritten even when the model has nothing, so a back press after
					// an empty load sets no result.
					idInfo = loadedInfo;

					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		
		if(R.id.iv_positive == id){
			showPickDialog(POSITION_POSITIVE);
		}
		if(R.id.iv_negative == id){
			showPickDialog(POSITION_NEGATIVE);
		}
		
		if(R.id.tv_commit == id){
			
			// Name is checked before the ID number, and the first failure shows its toast and
			// stops. A slot with no processed photo is posted as an empty string, its initial
			// value in imageBase64s.
			if(!isNameValid()){
				showToast(getString(R.string.xg_cap_user_name_not_valid));
				return;
			}
			
			if(!isIdValid()){
				showToast(getString(R.string.xg_cap_user_id_not_valid));
				return;
			}
			
			showDialogProgress();
			((IdCheckModel) getJsonModel()).postIdCheck(this, 
					nameEdit.getText().toString(),
					idEdit.getText().toString(),
					imageBase64s[POSITION_POSITIVE],
					imageBase64s[POSITION_NEGATIVE]);	
		}

	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		int id = v.getId();

		// When one field gains focus, the commit button is enabled only if the other field has
		// text; focusing the name field while the ID field is blank disables it.
		if (R.id.et_name == id) {
			if(hasFocus)
				commitButton.setEnabled(!TextUtils.isEmpty(idEdit.getText().toString()));
		}
		
		if (R.id.et_id == id) {
			if(hasFocus)
				commitButton.setEnabled(!TextUtils.isEmpty(nameEdit.getText().toString()));
		}

	}
	
	private boolean isNameValid(){
		return PhoneValidator.isValid(nameEdit.getText().toString());
	}
	
	private boolean isIdValid(){
		return !TextUtils.isEmpty(idEdit.getText().toString());
	}

	/**
	 * 裁剪后图片路径
	 */
	@BundleField
	private String[] imagePaths = null;

	/**
	 * 当前操作下标
	 */
	@BundleField
	private int selectedIndex;

	/**
	 * 压缩后图片Base64, 未选图片的为空
	 */
	private String[] imageBase64s = {"", ""};
	

	/**
	 * 拍摄图片保存地址
	 */
	@BundleField
	private Uri cameraUri;

	/**
	 * 图片处理异步任务
	 */
	private ImageCompressTask compressTask;

	/*
	 * 选择图片对话框
	 */
	AnimatedDialog pickDialog;

	/**
	 * The dialog is created once and reused, with its listeners set only then. The slot index
	 * rides in the bound DialogTO's data for onSelected to read back; a call while it is showing
	 * does nothing.
	 */
	protected void showPickDialog(int selectedIndex) {
		if (pickDialog == null) {
			pickDialog = new AnimatedDialog(this,
					new PicSelectDialogView(this));
			pickDialog.setOnDismissListener(new IdCheckDismissListener(this));
			pickDialog.setSelectionListener(this);
		}
		if (!pickDialog.isShowing()) {

			DialogTO data = new DialogTO("", (byte) 0);
			data.data = selectedIndex;
			pickDialog.bind(data);

			pickDialog.show();
		}
	}

	@Override
	public void onSelected(BaseEntry entry, boolean longClick) {
		// Every action dismisses the dialog first. Both photo actions need a DialogTO entry whose
		// data is an Integer, and the camera also needs a mounted SD card, else a toast is shown.
		if (entry != null) {
			final String action = entry.getIntent().getAction();
			if ("XG.ACTION_PIC_FROM_CAMERA".equals(action)) {

				if (pickDialog != null) {
					pickDialog.dismiss();
				}
				if (FileUtil.isSdCardMounted()) {
					if (entry instanceof DialogTO) {
						DialogTO to = (DialogTO) entry;
						
						if (to.data instanceof Integer) {
							openCamera((Integer) to.data);

						}
					}

				} else {
					showToast("手机暂时不满足拍照条件，请从已存在照片中选择");
				}

			}
			if ("XG.ACTION_PIC_FROM_EXIST".equals(action)) {

				if (pickDialog != null) {
					pickDialog.dismiss();
				}
				if (entry instanceof DialogTO) {
					DialogTO to = (DialogTO) entry;
					if (to.data instanceof Integer) {
						openGallery((Integer) to.data);
					}
				}
			}
			if ("XG.ACTION_DIALOG_DISMISS".equals(action)) {

				if (pickDialog != null) {
					pickDialog.dismiss();
				}
			}

		}
	}

	protected void openGallery(int index) {
		// Set before launching so the pick result, and the crop that follows, are stored for this
		// slot.
		this.selectedIndex = index;
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_PICK);
	}

	protected void openCamera(int index) {
		this.selectedIndex = index;
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No capture starts when createImageUri returns null, which happens when the app directory
		// is empty.
		cameraUri = createImageUri();
		if (cameraUri != null) {
			i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(i, REQUEST_CAMERA);
		}

	}
	/**
	 * 获取拍摄图片保存地址
	 */
	public Uri createImageUri() {
		// The directory string is used as returned, with no separator added, so a directory D/ and
		// a time of 1000 give D/xg_1000.jpg.
		Uri outputUri = null;

		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(FileUtil.getSeagoorDir())) {
			builder.append(FileUtil.getSeagoorDir())
					.append(FILE_PREFIX)
					.append(System.currentTimeMillis())
					.append(".jpg");

			outputUri = Uri.fromFile(new File(builder.toString()));
		}
		return outputUri;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			case REQUEST_PICK:
				// 从图库中选择图片
				if (data != null) {
					if (data.getData() != null)
						cropImage(data.getData());
					
				}

				break;
			// The camera writes to cameraUri instead of returning the image in data, so the crop
			// reads the file that openCamera chose.
			case REQUEST_CAMERA:
				// 相机拍摄获取图片

				// 裁剪图片
				cropImage(cameraUri);
				break;

			case REQUEST_CROP:
				// 裁剪图片后处理图片
				String newPicUrl = data
						.getStringExtra("XG.EXTRA_CROP_FILE_NAME");
				// The crop screen returns a file path under XG.EXTRA_CROP_FILE_NAME. It is stored
				// for the slot even when empty, but only a non-empty path starts compression and
				// shows the image.
				imagePaths[selectedIndex] = newPicUrl;
				Log.d(TAG, "==剪切后 index:"+selectedIndex + " FILE:"+newPicUrl);

				if (!TextUtils.isEmpty(newPicUrl)) {
					startCompressTask();
					showImage(selectedIndex);
				}

				break;
			}

		}
	}

	private void cropImage(Uri pictureUri) {
		Navigator.startCrop(pictureUri, this,
				  REQUEST_CROP, 30, 20, "");
	}
	/**
	 * 启动图片压缩效果异步任务
	 */
	public void startCompressTask() {
		// A fresh task each time, since an AsyncTask instance can run only once.
		compressTask = new ImageCompressTask();
		compressTask.execute();
	}
	public void showImage(int selectedIndex) {
		String imagePath = imagePaths[selectedIndex];
		if (!TextUtils.isEmpty(imagePath)) {
			String url = "";
			// If building the file URI throws, url stays empty and is still passed to
			// ImageUtil.display.
			try {
				Uri uri = Uri.fromFile(new File(imagePath));
				url = uri.toString();
			} catch (Throwable e) {
				// fall back to an empty url
			}
			if (selectedIndex == POSITION_POSITIVE) {
				ImageUtil.display(url, positiveImage);
			} else if (POSITION_NEGATIVE == selectedIndex) {
				ImageUtil.display(url, negativeImage);
			}
			
			
		}
	}
	
	private void onImageProcessed(String base64) {
		// Uses selectedIndex as it stands when the result arrives; onClick later posts this value
		// for the slot.
		imageBase64s[selectedIndex] = base64;
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	@Override
	public void onActionBarItem(int resId) {
		if(R.id.actionbar_home_btn == resId) {
			finishWithResult();
		}
	}
	
	private void finishWithResult() {

		// With no loaded info, setResult is never called and the caller receives RESULT_CANCELED.
		if(idInfo != null) {
			
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putParcelable(Navigator.EXTRA_D1, idInfo);
			intent.putExtras(data);
			
			this.setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Converts the current slot's file off the main thread and reports back on the main thread. A
	 * new task is created for each crop, and compressTask keeps only the latest.
	 */
	class ImageCompressTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			return compressImage();

		}

		@Override
		protected void onPostExecute(String base64) {

			handleCompressResult(base64);

		}

		protected String compressImage() {

			// The slot is read from selectedIndex when the background work runs, not when the task
			// was created.
			String imagePath = imagePaths[selectedIndex];
			if (imagePath == null) {
				return null;
			}
			// 对图片进行压缩
			return ImageUtils.fileToBase64(imagePath, 70);

		}

		protected void handleCompressResult(String base64) {
			super.onPostExecute(base64);
			// null, from a missing path or from fileToBase64, and an empty string get different
			// toasts; only non-empty Base64 reaches onImageProcessed, so a failed slot keeps its
			// previous value.
			if (base64 == null) {
				showToast("获取图片失败,请重新选择");
			} else if (TextUtils.isEmpty(base64)) {
				showToast("处理图片失败,请重新选择");
			} else {
				onImageProcessed(base64);
			}
		}
	}
}
