/*
 * Sends two interactive-room requests, switching a member's device and taking a member off the
 * mic, as posts through HttpDataSource and turns each reply into a RequestCallback result on the
 * main thread. Each request builds a parameter map, posts it and handles the reply in two stages.
 * A transport failure or a non-200 HTTP status becomes an error directly, while a 200 status is
 * passed to parseJsonForBase to check the body's own code. The singleton and its main-looper
 * Handler are created together on the first getInstance call and are shared by both requests.
 */
package com.pelvador.business.data.source.remote;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.HttpDataSource;
import com.pelvador.business.PelvadorCallback;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.source.InteractiveDataSource;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveRemoteDataSource implements InteractiveDataSource {
    private static InteractiveRemoteDataSource INSTANCE;
    private static final String TAG = InteractiveRemoteDataSource.class.getName();
    /**
     * Created together with INSTANCE in getInstance; every request result is posted through it, so
     * callbacks run on the main thread.
     */
    private static Handler mDelivery;

    private InteractiveRemoteDataSource() {
    }

    public static InteractiveRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InteractiveRemoteDataSource();
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return INSTANCE;
    }

    /**
     * Handles the second level of status, the JSON body's own "code" field. Only 200 counts as
     * success. A missing code reads as 0 and is reported as an error with the body's "msg"; a body
     * that is not JSON is reported as 20002.
     */
    private void parseJsonForBase(String resultStr, RequestCallback callback) {
        try {
            JSONObject object = new JSONObject(resultStr);
            String msg = object.optString("msg");
            int code = object.optInt("code");
            if (code == 200) {
                callback.onSuccess();
            } else {
                callback.onError(code, msg);
            }
        } catch (JSONException e) {
            callback.onError(20002, e.getMessage());
        }
    }

    /**
     * 设备切换
     *
     * @param join_id 成员id，互动房间内标识用户唯一id
     * @param id      活动id
     * @param device  主机设备
     * @param type    类型
     * @param uid     用户id
     */
    @Override
    public void onSwitchDevice(String join_id, final String id, final int device, int type, String uid, final RequestCallback callback) {
        // Maps the arguments to the server's field names: join_id is sent as join_uid, id as
        // webinar_id and uid as receive_uid, while device and type go as decimal strings, so
        // device 1 becomes "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("join_uid", join_id);
        params.put("webinar_id", id);
        params.put("device", String.valueOf(device));
        params.put("type", String.valueOf(type));
        params.put("receive_uid", uid);
        HttpDataSource.post("interact/switch-device", "switch-device", params, new Callback() {
            // A transport failure carries no server code, so it is reported as 20002 with the
            // exception message.
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    public void run() {
                        PelvadorCallback.ErrorCallback(callback, 20002, e.getMessage());
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) {
                    // The whole body is read here, before posting, so the main thread only
                    // receives the finished string.
                    final String resultStr = response.body().string();
                    mDelivery.post(new Runnable() {
                        public void run() {
                            // Example: HTTP 200 with body {"code":200} reaches onSuccess; HTTP 200
                            // with {"code":401,"msg":"x"} gives onError(401, "x"); HTTP 500 gives
                            // onError(500, status message) without looking at the body.
                            if (response.code() == 200) {
                                parseJsonForBase(resultStr, callback);
                            } else {
                                PelvadorCallback.ErrorCallback(callback, response.code(), response.message());
                            }
                        }
                    });
                } else {
                    // With no callback the body is never read, so the response is closed here to
                    // release it.
                    response.close();
                }
            }
        });
    }

    /**
     * 主持人下麦
     *
     * @param join_id 成员id，互动房间内标识用户唯一id
     * @param id      活动id
     * @param userid  用户id
     */
    @Override
    public void onDownMic(String join_id, final String id, String userid, final RequestCallback callback) {
        // Same field mapping as onSwitchDevice, with userid sent as receive_uid; the reply goes
        // through the same two-stage handling.
        HashMap<String, String> params = new HashMap<>();
        params.put("join_uid", join_id);
        params.put("webinar_id", id);
        params.put("receive_uid", userid);
        HttpDataSource.post("interact/not-speak", "not-speak", params, new Callback() {
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    public void run() {
                        PelvadorCallback.ErrorCallback(callback, 20002, e.getMessage());
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) {
                    final String resultStr = response.body().string();
                    mDelivery.post(new Runnable() {
                        public void run() {
                            if (response.code() == 200) {
                                parseJsonForBase(resultStr, callback);
                            } else {
                                PelvadorCallback.ErrorCallback(callback, response.code(), response.message());
                            }
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }
}
