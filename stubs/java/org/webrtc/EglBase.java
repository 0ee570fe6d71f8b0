/* Stand-in for WebRTC's EglBase (a renderer's GPU context, not served): no EGL behind it. */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context mContext = new Context() {
    };
    private boolean mReleased;

    /**
     * Unlike WebRTC's create(), which sets up a real EGL context, this one makes none, and
     * release() only sets a flag.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return mContext;
    }

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
