/*
 * Sends a webinar id, room id, pass, hash and third-party user id through HttpDataSource.post
 * under interact/info, and turns the answer into a WebinarInfo for an InteractiveCallback. OkHttp
 * reports on its own thread, so each outcome is reposted through a main-looper Handler and the
 * callback always runs on the main thread. A non-200 HTTP status gives onError with that status
 * and its reason. A 200 whose body code isn't 200 gives the body's code and msg. A network failure
 * or an unparsable body gives 20002.
 */
package com.pelvador.business.data.source.remote;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.HttpDataSource;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.InteractiveDataSource;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Like InteractiveRemoteDataSource: HTTP status, then the body's code, answered on the main thread. */
public class WebinarInfoRemoteDataSource {
    private static WebinarInfoRemoteDataSource INSTANCE;
    /**
     * Set only inside getInstance, together with INSTANCE. getInteractiveInfo posts through it, so
     * getInstance must have run first.
     */
    private static Handler mDelivery;

    private WebinarInfoRemoteDataSource() {
    }

    public static WebinarInfoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebinarInfoRemoteDataSource();
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return INSTANCE;
    }

    private void parseInteractiveInfo(String resultStr, InteractiveDataSource.InteractiveCallback callback) {
        try {
            JSONObject object = new JSONObject(resultStr);
            // optInt gives 0 when code is absent, so such a body goes to onError with 0 and the
            // body's msg.
            int code = object.optInt("code");
            if (code == 200) {
                // getJSONObject throws when data is missing, which lands in the catch as 20002.
                // The three optString reads give empty strings for absent fields.
                JSONObject data = object.getJSONObject("data");
                WebinarInfo webinarInfo = new WebinarInfo();
                webinarInfo.webinar_id = data.optString("webinar_id");
                webinarInfo.join_id = data.optString("join_id");
                webinarInfo.enterToken = data.optString("enter_token");
                callback.onSuccess(webinarInfo);
            } else {
                callback.onError(code, object.optString("msg"));
            }
        } catch (JSONException e) {
            callback.onError(20002, e.getMessage());
        }
    }

    public void getInteractiveInfo(String id, String room_id, String pass, String hash, String thirdPartyUserId,
                                   final InteractiveDataSource.InteractiveCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("webinar_id", id);
        params.put("room_id", room_id);
        params.put("pass", pass);
        params.put("hash", hash);
        params.put("third_party_user_id", thirdPartyUserId);
        HttpDataSource.post("interact/info", "info", params, new Callback() {
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    public void run() {
                        callback.onError(20002, e.getMessage());
                    }
                });
            }

            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's thread, because reading it is blocking I/O.
                // Only the finished String and the response are carried over to the main thread.
                final String resultStr = response.body().string();
                mDelivery.post(new Runnable() {
                    public void run() {
                        if (response.code() == 200) {
                            parseInteractiveInfo(resultStr, callback);
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
            }
        });
    }
}
