/*
 * Forwards an error to a RequestCallback, doing nothing when the callback is null.
 */
package com.pelvador.business;

import com.pelvador.business.data.RequestCallback;

public class PelvadorCallback {
    public static void ErrorCallback(RequestCallback callback, int errorCode, String msg) {
        if (callback != null) {
            callback.onError(errorCode, msg);
        }
    }
}
