/*
 * Tracks whether a room's message channel is open by holding its WebinarInfo, and tells the
 * registered callback when it closes.
 */
package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;

/** The room's message channel: open once the interactive info is set, until disconnect. */
public class MessageServer {
    public interface Callback {
        void onDisconnect();
    }

    private Callback callback;
    private WebinarInfo webinarInfo;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    /**
     * Does nothing unless info is set, so repeated calls notify only once; info is cleared before
     * the callback, so a callback that calls disconnect again returns at once.
     */
    public void disconnect() {
        if (webinarInfo == null) {
            return;
        }
        webinarInfo = null;
        if (callback != null) {
            callback.onDisconnect();
        }
    }
}
