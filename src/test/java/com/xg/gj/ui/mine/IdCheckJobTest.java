/*
 * Exercises IdCheckActivity against the test server. The first test saves an ID on the server,
 * opens the screen for a result from a plain activity, checks that the fields load and that bad
 * input is refused, then submits new values and reads the IdInfoDO handed back on back press. The
 * second test picks a picture for each side, runs each through CropActivity, which turns it
 * upright, and checks that each slot shows its cropped file and that the server stores two
 * different images. The choose, crop and writeImage helpers must run in that order for every slot:
 * pick, receive, crop, return.
 */
package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.xg.gj.R;
import com.xg.gj.common.Navigator;
import com.xg.gj.testing.ServerTest;
import com.xg.platform.dm.beans.IdInfoDO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class IdCheckJobTest extends ServerTest {
    /**
     * Picked pictures are written here, and the folder is deleted after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theSavedIdLoadsIsCheckedPostedAndReturnedToTheCheckout() throws Exception {
        String token = logIn("13800000002", "secret1").token;
        post("/user/safety/auth.htm", "{\"token\":\"" + token + "\",\"name\":\"张三\",\"code\":\"110101199003071234\"}");
        // A bare Activity stands as the caller so the started intent and the result can be read
        // from its shadow. The request code 3 is what the screen receives.
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        IdCheckActivity.startForResult(checkout, 3);
        IntentForResult opened = shadowOf(checkout).getNextStartedActivityForResult();
        IdCheckActivity idCheck = Robolectric.buildActivity(IdCheckActivity.class, opened.intent).setup().get();
        EditText name = idCheck.findViewById(R.id.et_name), id = idCheck.findViewById(R.id.et_id);
        // The saved ID arrives by a server call, so the fields fill only after the wait.
        idleUntil("the saved ID", () -> id.length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("110101199003071234", id.getText().toString());

        View commit = idCheck.findViewById(R.id.tv_commit);
        // A blank name fails first, and the name is checked before the ID.
        name.setText(" ");
        commit.performClick();
        assertEquals(idCheck.getString(R.string.xg_cap_user_name_not_valid), ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        // With a good name, an empty ID gives the ID message instead.
        id.setText("");
        commit.performClick();
        assertEquals(idCheck.getString(R.string.xg_cap_user_id_not_valid), ShadowToast.getTextOfLatestToast());
        id.setText("11010119900307123X");
        // The Editable instance is kept, because setText replaces it. While the fields have not
        // been refilled from the server after the submit, id.getText() is still this same object.
        Editable typed = id.getText();
        commit.performClick();
        // After the server's reply the screen loads the saved ID again and fills its fields.
        idleUntil("the reloaded ID", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && id.getText() != typed);

        // Backing out returns RESULT_OK, with the reloaded ID under EXTRA_D1, so it carries the
        // values just submitted.
        idCheck.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(idCheck).getResultCode());
        IdInfoDO returned = shadowOf(idCheck).getResultIntent().getParcelableExtra(Navigator.EXTRA_D1);
        assertEquals("李四", returned.name);
        assertEquals("11010119900307123X", returned.code);
    }

    @Test
    public void picturesPickedForBothSidesAreCroppedShownInTheirSlotsAndSent() throws Exception {
        String token = logIn("13800000003", "secret1").token;
        // Each AsyncTask now runs inline on the caller's thread, so a photo's work is done before
        // the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each photo is encoded before the next pick
        IdCheckActivity idCheck = Robolectric.buildActivity(IdCheckActivity.class).setup().get();
        for (int slot : new int[] {R.id.iv_positive, R.id.iv_negative}) {
            // The widths 60 and 90 give sizes of 60x40 and 90x60, so the two sides differ in
            // content and their encodings cannot be equal.
            File picked = writeImage(temp.newFile(), slot == R.id.iv_positive ? 60 : 90);
            // The tv_pics choice in the dialog starts an ACTION_PICK for a picture.
            IntentForResult pick = choose(idCheck, slot, R.id.tv_pics);
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(idCheck).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            File cropped = crop(idCheck);
            // The slot's drawee controller must refer to the cropped file's path, not to the
            // picked one.
            assertTrue(String.valueOf(((SimpleDraweeView) idCheck.findViewById(slot)).getController())
                    .contains(cropped.getPath()));
        }
        ((EditText) idCheck.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) idCheck.findViewById(R.id.et_id)).setText("110101199003071234");
        idCheck.findViewById(R.id.tv_commit).performClick();
        idleUntil("the server's reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // checkauth returns the saved record, including both encoded images.
        JsonObject saved = post("/user/safety/checkauth.htm", "{\"token\":\"" + token + "\"}").getAsJsonObject("data");
        String front = saved.get("imgfront").getAsString(), back = saved.get("imgback").getAsString();
        assertFalse(front.isEmpty() || back.isEmpty());
        assertNotEquals(front, back);
        assertFalse(front.contains("\n")); // the screen's Base64 option (70) holds NO_WRAP
    }

    /** Taps the slot, then the pick dialog's choice, and returns the intent it started. */
    private static IntentForResult choose(IdCheckActivity idCheck, int slot, int choice) {
        // Tapping a slot opens the choice dialog, and the choice's click starts the picker, which
        // is read back as a start-for-result.
        idCheck.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(idCheck).getNextStartedActivityForResult();
    }

    /** Runs the crop page the screen opened: rotate, confirm; hands its result back. */
    private static File crop(IdCheckActivity idCheck) {
        // The crop page is the activity the screen started when it received the pick result.
        IntentForResult open = shadowOf(idCheck).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, open.intent).setup().get();
        // The crop view's first child is the ImageView that shows the picture.
        ImageView image = (ImageView) ((ViewGroup) crop.findViewById(R.id.crop_image_view)).getChildAt(0);
        idleUntil("the picture on the crop page", () -> image.getDrawable() != null);
        crop.findViewById(R.id.tv_rotation).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the turned picture out
        crop.findViewById(R.id.tv_confirm).performClick();
        // The confirm click finishes the page once the cropped file is written.
        idleUntil("the cropped file", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        File cropped = new File(result.getStringExtra("XG.EXTRA_CROP_FILE_NAME"));
        // Decoding only the bounds reads the width and height without loading any pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        // The landscape picture was turned upright.
        assertTrue(size.outWidth + "x" + size.outHeight, size.outHeight > size.outWidth);
        // The crop page's result is delivered under the intent that opened it, so the screen
        // matches it to its crop request.
        shadowOf(idCheck).receiveResult(open.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle(); // the encoded photo reaches the screen
        return cropped;
    }

    /**
     * The image is a blank ARGB_8888 bitmap whose height is width*2/3 in integer math, so width 60
     * gives 40 and width 90 gives 60, always wider than tall. PNG is lossless, so the quality of
     * 100 has no effect.
     */
    private static File writeImage(File file, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width * 2 / 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
