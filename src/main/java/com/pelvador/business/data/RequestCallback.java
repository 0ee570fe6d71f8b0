/*
 * Outcome of a request: success without data, or an error code with a message.
 */
package com.pelvador.business.data;

public interface RequestCallback {
    void onSuccess();

    void onError(int errorCode, String msg);
}
