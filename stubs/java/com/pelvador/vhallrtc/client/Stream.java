/*
 * Stand-in for the RTC client's Stream (the maker's RTC SDK, not served): made from the media
 * JSON (streamType, VideoWidth, VideoHeight), with no camera or encoder behind it.
 */
package com.pelvador.vhallrtc.client;

import android.content.Context;

import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * Keeps only the given JSON; the Context and EglBase are not used, and switchCamera, stopStats and
 * dispose only flip flags or do nothing.
 */
public class Stream {
    public enum PelvadorStreamType {
        AUDIO(0), VIDEO(1), AUDIO_AND_VIDEO(2);

        private final int value;

        PelvadorStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final JSONObject mMedia;
    private JSONObject mAttributes;
    private boolean mFrontCamera = true;
    private boolean mDisposed;

    public Stream(Context context, EglBase eglBase, JSONObject media, JSONObject attributes) {
        mMedia = media;
        mAttributes = attributes;
    }

    public boolean hasVideo() {
        return mMedia.optInt("streamType") != PelvadorStreamType.AUDIO.getValue();
    }

    public JSONObject getMedia() {
        return mMedia;
    }

    public JSONObject getAttributes() {
        return mAttributes;
    }

    public void setAttributes(JSONObject attributes) {
        mAttributes = attributes;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public void stopStats() {
    }

    public void dispose() {
        mDisposed = true;
    }

    public boolean isDisposed() {
        return mDisposed;
    }
}
