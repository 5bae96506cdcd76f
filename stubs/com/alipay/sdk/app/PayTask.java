// Stand-in for the Alipay SDK's pay call, written from its callers (the served SDK pays through
// the Alipay app or its web page, and its pay call takes another form). No Alipay app or server
// exists here and nothing is paid: the pay call answers at once, on the caller's thread, with the result string
// the app's PayResult reads, "resultStatus={6001};memo={};result={}" (the user cancelled),
// unless a test set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String nextResultStatus = CANCELLED;

    /**
     * The activity is ignored; the SDK's PayTask uses it to start the Alipay app or web page.
     */
    public PayTask(Activity activity) {
    }

    /** Pays the given order string; returns the result string. */
    public String pay(String orderInfo) {
        String status = nextResultStatus;
        nextResultStatus = CANCELLED;
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /**
     * For tests only: the status of the next pay call ("9000" pays). It applies once; after it
     * the answer is the user's cancel again.
     */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }
}
