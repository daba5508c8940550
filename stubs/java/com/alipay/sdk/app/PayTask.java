// Stand-in for the Alipay SDK's PayTask (payment can't be had here): every payment answers unpaid, as if the
// user cancelled (resultStatus 6001), unless a test's own call sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the raw result the next payments answer with. */
    public static void setAnswerForTest(String rawResult) {
        answer = rawResult;
    }

    /**
     * Ignores orderInfo and showLoading and returns the fixed answer. The real PayTask sends the
     * order to Alipay and returns its outcome.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
