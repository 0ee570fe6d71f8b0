/*
 * Declares two requests, onSwitchDevice and onDownMic, that report through a RequestCallback, plus
 * InteractiveCallback, whose onSuccess carries an Object result and whose onError carries a code
 * and a message.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;

public interface InteractiveDataSource {
    interface InteractiveCallback {
        void onSuccess(Object t);

        void onError(int errorCode, String msg);
    }

    void onSwitchDevice(String join_id, String id, int device, int type, String uid, RequestCallback callback);

    void onDownMic(String join_id, String id, String userid, RequestCallback callback);
}
