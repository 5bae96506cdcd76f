/*
 * Lets the user crop a picture and returns the cropped file's path to the caller. The source URI,
 * clip size and save name come from the launching intent. A background task decodes the image
 * scaled down to fit 720 by 1280, and confirming runs a second task that writes the crop as a
 * JPEG. Finishing deletes the source file, sets RESULT_OK with the path, and closes the screen;
 * onDestroy deletes the source file as well. The rotate button turns the image 90 degrees per tap.
 */
package com.xg.gj.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.alrilia.inject.BundleField;
import com.alrilia.net.http.NetHandler;
import com.alrilia.net.http.model.JsonModel;
import com.xg.gj.R;
import com.xg.gj.ui2.ImageUtils;
import com.xg.platform.ui.BaseFragmentActivity;
import com.xg.platform.util.FileUtil;

import java.io.File;

public class CropActivity extends BaseFragmentActivity<JsonModel<NetHandler>> implements View.OnClickListener {

    private static final int DEFAULT_MODE = 0;
    private static final int ALT_MODE = 1;

    private CropImageView cropImageView;
    private TextView confirmView;
    private TextView rotationView;

    @BundleField
    private String sourceUri;
    @BundleField
    private int clipWidth;
    @BundleField
    private int clipHeight;
    @BundleField
    private String saveName;

    private Bitmap sourceBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.xg_activity_crop;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // Every value comes from the intent, which must carry extras or getExtras returns null and
        // these lines throw.
        Intent intent = getIntent();
        sourceUri = intent.getDataString();
        clipWidth = intent.getExtras().getInt("XG.EXTRA_CLIPPING_WIDTH_SPEC");
        clipHeight = intent.getExtras().getInt("XG.EXTRA_CLIPPING_HEIGHT_SPEC");
        saveName = intent.getExtras().getString("XG.EXTRA_SAVE_AS_NAME");
    }

    @Override
    public void initViews() {
        setTitle("截取图片");

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setAspectRatio(clipWidth, clipHeight);

        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        rotationView = (TextView) findViewById(R.id.tv_rotation);
        rotationView.setOnClickListener(this);

        // Decoding runs off the main thread; the image appears only when the task posts back.
        new LoadBitmapTask(this).execute(new Void[0]);
    }

    @Override
    protected JsonModel<NetHandler> initJsonModel() {
        return null;
    }

    class LoadBitmapTask extends AsyncTask<Object, Object, Object> {

        private Context context;

        @Override
        protected Object doInBackground(Object... params) {
            // The cast works because execute was given a Void[] array, which the varargs call
            // passes on as params itself.
            return loadBitmap((Void[])params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onBitmapLoaded((Bitmap) bitmap);
        }

        LoadBitmapTask(Context context) {
            this.context = context;
        }

        protected Bitmap loadBitmap(Void... params) {

            // The URI is turned into a file path and decoded to fit 720 by 1280.
            return ImageUtils.decodeScaledBitmap(
                    FileUtil.getPathFromUri(context, Uri.parse(sourceUri)), 720, 1280, 0, false);
        }

        /**
         * Runs on the main thread through onPostExecute, so it can set the image on the view.
         */
        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            sourceBitmap = bitmap;
            cropImageView.setImageBitmap(sourceBitmap);
        }
    }

    class SaveCropTask extends AsyncTask<Object, Object, Object> {

        private Context context;
        private Bitmap bitmap;

        @Override
        protected Object doInBackground(Object... params) {
            return saveCroppedImage((Void[])params);
        }

        @Override
        protected void onPostExecute(Object path) {
            finishWithResult((String)path);
        }

        SaveCropTask(Context context) {
            this.context = context;

            // The crop is taken here on the main thread, before the background save starts, so
            // later rotation does not change what is saved.
            this.bitmap = cropImageView.getCroppedImage();
        }

        protected String saveCroppedImage(Void... params) {
            // Saved as a JPEG under the name given by the caller; the returned path is passed on
            // to finishWithResult.
            return ImageUtils.saveBitmapCompressed(context, bitmap, Bitmap.CompressFormat.JPEG, saveName);
        }

        protected void finishWithResult(String finalPath) {
            super.onPostExecute(finalPath);

            // The source file is deleted before the result goes back, and onDestroy deletes it
            // again later.
            deleteSourceFile();

            Intent result = new Intent();
            result.putExtra("XG.EXTRA_CROP_FILE_NAME", finalPath);

            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm) {
            // Every tap on confirm starts a new save task.
            new SaveCropTask(this).execute(new Void[0]);
        } else if(v.getId() == R.id.tv_rotation) {
            // Each tap turns the image 90 degrees, so four taps bring it back to the start.
            cropImageView.rotateImage(90);
        }
    }

    @Override
    public void onDestroy() {
        deleteSourceFile();

        super.onDestroy();
    }

    /**
     * sourceUri is used as a plain file path; a null value skips the delete, and deleting a file
     * that no longer exists just returns false.
     */
    public void deleteSourceFile() {
        if(null != sourceUri) {
            new File(sourceUri).delete();
        }
    }
}
