/*
 * Each contract method becomes one form POST through the shared post helper. The helper adds the
 * stored token, sends the request asynchronously with OkHttp and uses Gson to turn the data field
 * into the type the method names. The body is read on OkHttp's thread. Parsing and callbacks then
 * run on the main thread through mDelivery, so callers can touch views directly.
 */
package com.galderen.zuhe100.home.mvp.model;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.galderen.zuhe100.R;
import com.galderen.zuhe100.app.PayResponse;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.app.bean.user.UserAccount;
import com.galderen.zuhe100.app.utils.PreferenceUtil;
import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Form POSTs to R.string.api_base with the oauth_token; answers are {code, msg, data}, 200 ok. */
public class BuyModel implements BuyContract.Model {
    private final Application mApplication;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper whatever thread constructs the model, so every callback is
     * delivered on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    @Inject
    public BuyModel(Application application, OkHttpClient okHttpClient) {
        mApplication = application;
        mOkHttpClient = okHttpClient;
    }

    @Override
    public void getUserAccount(Callback<UserAccount> callback) {
        post("user/account", UserAccount.class, callback);
    }

    @Override
    public void getPaySwitch(Callback<ArrayList<String>> callback) {
        // The TypeToken keeps the element type for Gson; a raw ArrayList.class would give untyped
        // maps instead of strings.
        post("pay/switch", new TypeToken<ArrayList<String>>() {
        }.getType(), callback);
    }

    @Override
    public void getCoupons(int type, String id, Callback<ArrayList<CouponBean>> callback) {
        // Numbers are sent as form text, e.g. type 2 becomes "2".
        post("coupon/list", new TypeToken<ArrayList<CouponBean>>() {
        }.getType(), callback, "type", String.valueOf(type), "id", id);
    }

    @Override
    public void getCardCoupon(String number, Callback<CouponBean> callback) {
        post("coupon/card", CouponBean.class, callback, "number", number);
    }

    @Override
    public void addFreeOrder(String id, int type, String payStyle, int couponId, Callback<Object> callback) {
        // All values go as text, so couponId 0 is sent as "0".
        post("order/free", Object.class, callback, "id", id, "type", String.valueOf(type),
                "pay_style", payStyle, "coupon_id", String.valueOf(couponId));
    }

    @Override
    public void buyCourse(String kind, String id, String payStyle, int couponId, Callback<PayResponse> callback) {
        post("order/buy", PayResponse.class, callback, "kind", kind, "id", id,
                "pay_style", payStyle, "coupon_id", String.valueOf(couponId));
    }

    /**
     * params alternates names and values: "type", "1", "id", "42" adds type=1 and id=42, so the
     * count must be even or the last name has no value and indexing throws.
     */
    private <T> void post(String path, final Type type, final Callback<T> callback, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Read on every call, so a token saved after login is used by the next request; with no
        // token the field is simply left out.
        String token = PreferenceUtil.getInstance(mApplication).getString("oauth_token", null);
        if (token != null) {
            form.add("oauth_token", token);
        }
        // Caller fields come after oauth_token in the form.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The path is appended as is, so api_base must end with a slash for base plus
        // "coupon/list" to form one URL.
        Request request = new Request.Builder()
                .url(mApplication.getString(R.string.api_base) + path)
                .post(form.build())
                .build();
        // enqueue returns at once; OkHttp calls back on its own thread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Failures such as no connection reach onError on the main thread.
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the body blocks, so it is done here on OkHttp's thread before switching
                // threads; the body can be read only once.
                final String body = response.body().string();
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            // The HTTP status is not consulted; only the JSON code decides, and a
                            // missing code reads as 0, which counts as failure.
                            if (object.optInt("code") == 200) {
                                // data goes back to text for Gson: an object prints as JSON, and
                                // missing data prints as "null", which Gson turns into a null
                                // result.
                                T data = mGson.fromJson(String.valueOf(object.opt("data")), type);
                                callback.onSuccess(data, object.optString("msg"));
                            } else {
                                callback.onError(object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object falls back to the HTTP reason
                            // phrase, e.g. "Not Found".
                            callback.onError(response.message());
                        }
                    }
                });
            }
        });
    }
}
