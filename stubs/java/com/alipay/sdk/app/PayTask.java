/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not served). It takes no money:
 * every order answers resultStatus 6001, cancelled, unless a test's own call to setPaidForTest
 * says otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sPaid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        // The Alipay SDK's payV2 runs a real payment flow. This stub shows nothing and fills only
        // resultStatus.
        result.put("resultStatus", sPaid ? "9000" : "6001");
        return result;
    }
}
