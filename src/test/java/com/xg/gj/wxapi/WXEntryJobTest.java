/*
 * Checks that WXEntryActivity, started with an OK error code under "wxapi_stub.errCode", shows
 * 分享成功 and finishes itself, with no server involved.
 */
package com.xg.gj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryJobTest {

    @Test
    public void aWeChatShareResultIsToastedAndTheScreenCloses() {
        // The answer as WeChat's stand-in puts it in the intent it starts.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wxapi_stub.errCode", BaseResp.ErrCode.ERR_OK);
        // Both checks run right after setup() with no idling, so the toast and the finish happen
        // while the screen is being created.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
