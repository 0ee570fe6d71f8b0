/*
 * Wraps a media Room and one local Stream, and turns the room's delegate events into the simpler
 * RoomCallback. One EglBase is created per instance and shared by the local stream and by every
 * render view made for a subscribed remote stream. setLocalView builds the local stream at the
 * size chosen by setDefinition, and publish and unpublish then act on the room with it. Remote
 * streams are subscribed on connect and whenever one is added, and each subscribed stream reaches
 * the callback in a new render view. destory tears everything down, releasing the EglBase last.
 */
package com.pelvador.business_interactive;

import android.content.Context;
import android.util.Log;

import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;

public class VHILSS {
    /**
     * 标清
     */
    public static final int SD = 0;
    /**
     * 高清
     */
    public static final int HD = 1;
    /**
     * 超清
     */
    public static final int UHD = 2;
    private static final String TAG = "VHILSS";
    protected Room mRoom;
    private VHRenderView mLocalView;
    protected Stream mLocalStream;
    private EglBase mRootEglBase;
    /**
     * One of SD, HD or UHD; it is read only when setLocalView builds the stream, so a later change
     * needs another setLocalView call to take effect.
     */
    private int mDefinition = SD;

    private InterActive.RoomCallback roomCallback;
    private Context mContext;

    /**
     * 获取 mRootEglBase {@link #mRootEglBase}
     *
     * @return
     */
    public EglBase getEglBase() {
        return mRootEglBase;
    }

    /**
     * 设置视频分辨率
     *
     * @param mDefinition
     */
    public void setDefinition(int mDefinition) {
        this.mDefinition = mDefinition;
    }

    /**
     * 房间内视频渲染的View
     *
     * @param renderView 渲染View
     * @param type       流类型
     */
    public void setLocalView(VHRenderView renderView, Stream.PelvadorStreamType type) {
        // The view is stored first because initLocalStream attaches the new stream to it.
        this.mLocalView = renderView;
        initLocalStream(type);
    }

    private void initLocalStream(Stream.PelvadorStreamType type) {
        // A previous local stream is stopped and disposed before it is replaced, so repeated
        // setLocalView calls keep only one local stream.
        if (mLocalStream != null) {
            mLocalStream.stopStats();
            mLocalStream.dispose();
            mLocalStream = null;
        }
        JSONObject media = new JSONObject();
        try {
            media.put("streamType", type.getValue());
            // Example: HD gives 320x240 and UHD 480x360; SD and any other value, such as 5, give
            // 176x144.
            switch (mDefinition) {
                case UHD:
                    media.put("VideoWidth", 480);
                    media.put("VideoHeight", 360);
                    break;
                case HD:
                    media.put("VideoWidth", 320);
                    media.put("VideoHeight", 240);
                    break;
                case SD:
                    media.put("VideoWidth", 176);
                    media.put("VideoHeight", 144);
                    break;
                default:
                    media.put("VideoWidth", 176);
                    media.put("VideoHeight", 144);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stream is created with the shared EglBase, the same context the remote render views
        // are initialized with.
        mLocalStream = new Stream(mContext, mRootEglBase, media, null);
        // A stream without video is not attached to the view.
        if (mLocalStream.hasVideo()) {
            mLocalView.setStream(mLocalStream);
        }
    }

    /**
     * 获取本地流
     */
    public Stream getLocalStream() {
        return mLocalStream;
    }


    /**
     * 构造函数创建 VHILSS 实例。
     *
     * @param context 上下文
     * @param roomCallback 回调
     */
    public VHILSS(Context context, InterActive.RoomCallback roomCallback) {
        // Both arguments are required; roomCallback receives every event that RoomListener
        // forwards.
        if (context == null
                || roomCallback == null ) {
            throw new IllegalArgumentException("arguments should not be null");
        }
        this.mContext = context;
        this.roomCallback = roomCallback;
        mRoom = new Room(mContext);
        mRoom.setmRoomDeleagte(new RoomListener());
        // Created once per instance and released only in destory.
        mRootEglBase = EglBase.create();
    }

    /**
     * 连接房间
     *
     * @param encodedToken
     */
    protected void enterRoom(String encodedToken) {
        if (mRoom != null) {
            mRoom.connectWithEncodedToken(encodedToken);
        }
    }

    /**
     * 连麦成功后的发布流
     */
    public void publish(String userName, String actualName) {
        // Publishing needs a local stream, so setLocalView must come first; otherwise this returns
        // silently.
        if (mLocalStream == null || mRoom == null) {
            return;
        }
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("name", userName);
            attributes.put("actualName", actualName);
            attributes.put("type", "publisher");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The attributes are set before mRoom.publish; type is always "publisher" for the local
        // stream.
        mLocalStream.setAttributes(attributes);
        mRoom.publish(mLocalStream);
    }

    /**
     * 停止发布本地流（未离开房间之前，远端用户不可见）
     */
    public void unpublish() {
        // The local stream is stopped but not disposed or cleared here, so a later publish can
        // send it again.
        if (mLocalStream != null) {
            mLocalStream.stopStats();
        }
        if (mRoom != null) {
            mRoom.unpublish();
        }
    }

    /**
     * 退出房间
     */
    protected void leaveRoom() {
        if (mRoom != null) {
            mRoom.leave();
        }
    }

    /**
     * 释放资源
     */
    protected void destory() {
        // Teardown order: the room is left and disposed, then the local stream and local view are
        // released, and the EglBase goes last, after everything that was created with it.
        if (mRoom != null) {
            mRoom.leave();
            mRoom.dispose();
        }
        if (mLocalStream != null) {
            mLocalStream.stopStats();
            mLocalStream.dispose();
        }
        if (mLocalView != null) {
            mLocalView.release();
        }
        mRootEglBase.release();
    }


    /**
     * Receives all Room events; reconnect, unsubscribe and stream-update events are only logged or
     * ignored, and the rest are forwarded to roomCallback.
     */
    private class RoomListener implements Room.RoomDelegate {

        @Override
        public void onReconnect(int i, int i1) {
        }

        @Override
        public void onDidConnect(Room room, JSONObject jsonObject) {
            Log.e(TAG, " onDidConnect " + jsonObject.toString());
            // Streams already in the room at connect time are subscribed here; streams that arrive
            // later are subscribed in onDidAddStream.
            for (Stream stream : room.getRemoteStreams()) {
                room.subscribe(stream);
            }
            roomCallback.onDidConnect();
        }

        @Override
        public void onDidError(Room room, Room.VHRoomErrorStatus vhRoomErrorStatus, String s) {
            Log.e(TAG, " onDidError " + vhRoomErrorStatus);
            // Only the notification is forwarded; the error status is only logged.
            roomCallback.onDidError();
        }

        @Override
        public void onDidPublishStream(Room room, Stream stream) {
            Log.e(TAG, " onDidPublishStream " + stream);
            roomCallback.onDidPublishStream();
        }

        @Override
        public void onDidUnPublishStream(Room room, Stream stream) {
            Log.e(TAG, " onDidUnPublishStream " + stream);
            roomCallback.onDidUnPublishStream();
        }

        @Override
        public void onDidSubscribeStream(Room room, Stream stream) {
            Log.e(TAG, " onDidSubscribeStream " + stream);
            // A new view is made for each subscribed stream and set up with the shared EGL
            // context; the callback places it, and destory releases only the local view, not
            // these.
            VHRenderView renderView = new VHRenderView(mContext);
            renderView.init(getEglBase().getEglBaseContext(), null);
            renderView.setStream(stream);
            roomCallback.onDidSubscribeStream(stream, renderView);
        }

        @Override
        public void onDidUnSubscribeStream(Room room, Stream stream) {
            Log.e(TAG, " onDidUnSubscribeStream " + stream);
        }

        @Override
        public void onDidChangeStatus(Room room, Room.VHRoomStatus vhRoomStatus) {
            roomCallback.onDidRoomStatus(room, vhRoomStatus);
        }

        @Override
        public void onDidAddStream(Room room, Stream stream) {
            Log.e(TAG, " onDidAddStream " + stream);
            // Every added remote stream is subscribed without asking the callback first.
            room.subscribe(stream);
        }

        @Override
        public void onDidRemoveStream(Room room, Stream stream) {
            Log.e(TAG, " onDidRemoveStream " + stream);
            roomCallback.onDidRemoveStream(room, stream);
        }

        @Override
        public void onDidUpdateOfStream(Stream stream, JSONObject jsonObject) {
            Log.e(TAG, " onDidUpdateOfStream " + stream);
        }

    }

}
