/*
 * Inherits all its behaviour from the library's WBShareCallBackActivity, adding nothing.
 */
package com.xg.gj.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
