/* Stand-in for the RTC client's render view (a renderer, not served): it keeps its stream and draws nothing. */
package com.pelvador.vhallrtc.client;

import android.content.Context;
import android.view.View;

import org.webrtc.EglBase;

public class VHRenderView extends View {
    private Stream mStream;
    private boolean mReleased;

    public VHRenderView(Context context) {
        super(context);
    }

    /** rendererEvents: the renderer's event listener, which the stand-in never calls. */
    public void init(EglBase.Context sharedContext, Object rendererEvents) {
    }

    public Stream getStream() {
        return mStream;
    }

    public void setStream(Stream stream) {
        mStream = stream;
    }

    public void release() {
        mStream = null;
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
