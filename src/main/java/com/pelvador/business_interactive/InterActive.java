/*
 * Drives one interactive session on top of VHILSS. init fetches the session details, enterRoom
 * joins the media room with the token they carry, and publish, unpublish and switchDevice act on
 * the room and the server using the stored member id. The WebinarInfo saved by a successful init
 * is the state these later calls share, and it is also handed to the MessageServer that carries
 * chat and signalling. So init must succeed first: enterRoom does nothing without it, while
 * publish, unpublish and switchDevice read its fields directly. onDestory releases the room, the
 * local media and the message connection together.
 */
package com.pelvador.business_interactive;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorCallback;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.InteractiveDataSource;
import com.pelvador.business.data.source.InteractiveRepository;
import com.pelvador.business.data.source.WebinarInfoRepository;
import com.pelvador.business.data.source.remote.InteractiveRemoteDataSource;
import com.pelvador.business.data.source.remote.WebinarInfoRemoteDataSource;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

public class InterActive extends VHILSS {
    /**
     * 房间的回调协议。实现该协议以接收房间状态的通知。
     */
    public interface RoomCallback {
        /**
         * 连接成功回调
         */
        void onDidConnect();

        /**
         * 错误信息回调
         */
        void onDidError();

        /**
         * 流已发布回调
         */
        void onDidPublishStream();

        /**
         * 流已下麦回调
         */
        void onDidUnPublishStream();

        /**
         * 流已订阅回调
         *
         * @param stream     stream 已订阅的流
         * @param renderView VHRenderView 由房间订阅接口返回
         */
        void onDidSubscribeStream(Stream stream, VHRenderView renderView);

        /**
         * 房间状态更新回调
         *
         * @param room
         * @param status
         */
        void onDidRoomStatus(Room room, Room.VHRoomStatus status);

        /**
         * 流移除回调
         *
         * @param room
         * @param stream
         */
        void onDidRemoveStream(Room room, Stream stream);
    }

    /**
     * Created in the constructor with the caller's message callback; it receives the session info
     * only after init succeeds, and is disconnected in onDestory.
     */
    private MessageServer messageServer;
    private Context mContext;
    /**
     * Null until init succeeds, so callers must wait for init's onSuccess before publish,
     * unpublish or switchDevice.
     */
    private WebinarInfo webinarInfo;//活动信息

    /**
     * InterActive 构造函数
     *
     * @param context         上下文
     * @param roomCallback    房间状态协议
     * @param callback        消息信令协议
     */
    public InterActive(Context context, RoomCallback roomCallback, MessageServer.Callback callback) {
        super(context, roomCallback);
        mContext = context;
        messageServer = new MessageServer();
        messageServer.setCallback(callback);
    }

    /**
     * 初始化互动信息
     *
     * @param id         活动id
     * @param room_id    频道id
     * @param pass       连麦密码
     * @param hash       当前用户hash
     */
    public void init(String id, String room_id, String pass, String hash, final RequestCallback callback) {
        // A logged-in user's id is sent as the third-party user id; otherwise it is empty and the
        // room id and password must identify the request.
        String thirdPartyUserId = PelvadorSDK.isLogin() ? PelvadorSDK.user.user_id : "";
        // Example: a user who is not logged in, with room_id "r1" and pass "", fails this test and
        // gets 20003 "error param !"; a logged-in user passes even with both empty.
        if (!TextUtils.isEmpty(thirdPartyUserId) || (!TextUtils.isEmpty(room_id) && !TextUtils.isEmpty(pass))) {
            // CAMERA is checked from API level M on. If it is not granted there, init stops
            // with 20003 before any request is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //校验CAMERA
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PelvadorCallback.ErrorCallback(callback, 20003, "请检查权限");
                    return;
                }
            }
            WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                    .getInteractiveInfo(id, room_id, pass, hash, thirdPartyUserId
                            , new InteractiveDataSource.InteractiveCallback() {
                                @Override
                                public void onSuccess(Object t) {
                                    // The repository delivers the result as Object and it is cast
                                    // to WebinarInfo; storing it here is what enables the later
                                    // session calls.
                                    webinarInfo = (WebinarInfo) t;
                                    messageServer.setWebinarInfo(webinarInfo);//设置聊天相关信息
                                    callback.onSuccess();
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    callback.onError(errorCode, msg);
                                }
                            });
        } else {
            PelvadorCallback.ErrorCallback(callback, 20003, "error param !");
        }
    }

    /**
     * 房间登录
     */
    public void enterRoom() {
        // Without a successful init, or with an empty enterToken, this returns without connecting
        // and without any callback.
        if (webinarInfo != null && (!TextUtils.isEmpty(webinarInfo.enterToken))) {
            super.enterRoom(webinarInfo.enterToken);
        }
    }

    /**
     * 发布流
     */
    public void publish() {
        // The member's join_id is used as both the name and the actualName attribute of the
        // published stream.
        super.publish(webinarInfo.join_id, webinarInfo.join_id);
    }

    /**
     * 下麦
     */
    public void unpublish(final RequestCallback callback) {
        // The local stream stops publishing before the server is told, so this local step has
        // already happened even if the request then fails.
        super.unpublish();
        InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance())
                .onDownMic(webinarInfo.join_id, webinarInfo.webinar_id, webinarInfo.join_id, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        callback.onError(errorCode, msg);
                    }
                });
    }

    /**
     * 离开房间,仅用户音视频流，无法销毁流，如要销毁请调用onDestory()
     */
    public void leaveRoom() {
        super.leaveRoom();
    }

    /**
     * 前后置切换
     */
    public void switchCamera() {
        // No local stream exists until setLocalView has been called, so switching before that does
        // nothing.
        if (mLocalStream == null) {
            return;
        }
        mLocalStream.switchCamera();
    }

    /**
     * 设备切换
     *
     * @param device 主持人设备
     * @param type   类型
     */
    public void switchDevice(int device, int type, final RequestCallback callback) {
        // As in unpublish, join_id is sent as both the acting and the receiving user; the result
        // is only relayed to the caller.
        InteractiveRepository.getInstance(InteractiveRemoteDataSource.getInstance())
                .onSwitchDevice(webinarInfo.join_id, webinarInfo.webinar_id, device, type, webinarInfo.join_id,
                        new RequestCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                callback.onError(errorCode, msg);
                            }
                        });
    }

    /**
     * 释放相关资源
     */
    public void onDestory() {
        // Room, local stream, local view and EglBase are released through VHILSS, and then the
        // message connection is closed.
        super.destory();
        messageServer.disconnect();

    }

}
