// Stand-in for the Umeng share SDK (not served by any registry), written from the app's callers:
// the Weibo callback screen that the app's WBShareActivity extends. Weibo is not on the app's
// share board, so it receives nothing here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
