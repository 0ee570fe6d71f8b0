/*
 * Runs an Alipay payment for an order string the server already produced. A new thread is used
 * because PayTask.payV2 blocks until the user is done; afterwards the result is reported as paid
 * or not on the main thread. Callers construct it with the paying Activity, set a listener, then
 * call requestPayFromServiceSide.
 */
package com.example.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** Pays a server-signed order off the main thread; the outcome reaches the listener on it. */
public class AliPayUtils {
    /** Alipay's resultStatus for a paid order; any other counts as cancelled. */
    private static final String PAID = "9000";
    private final Activity mActivity;
    /**
     * May stay null; it is read only when the result is posted, so a listener set after the call
     * still receives it.
     */
    private OnAlipayListener mListener;

    public AliPayUtils(Activity activity) {
        mActivity = activity;
    }

    public void setPayListener(OnAlipayListener listener) {
        mListener = listener;
    }

    public void requestPayFromServiceSide(final String orderInfo) {
        // Bound to the main looper whatever thread calls this method, so the listener is always
        // called on the UI thread.
        final Handler delivery = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                // Only resultStatus is examined; a missing status also ends in onCancel.
                final boolean paid = PAID.equals(result.get("resultStatus"));
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }
                        if (paid) {
                            mListener.onSuccess();
                        } else {
                            mListener.onCancel();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only the outcome it cares about.
     */
    public static class OnAlipayListener {
        public void onSuccess() {
        }

        public void onCancel() {
        }
    }
}
