/*
 * Declares what the buy screen shows and the asynchronous backend calls behind it. The presenter
 * calls Model methods and forwards each answer to View.
 */
package com.galderen.zuhe100.home.mvp.contract;

import com.galderen.zuhe100.app.PayResponse;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.app.bean.user.UserAccount;
import com.jess.arms.mvp.IView;

import java.util.ArrayList;

public interface BuyContract {
    interface View extends IView {
        void showUserAccount(UserAccount userAccount);

        void showPayView(ArrayList<String> payTypes);

        void showPayResult(PayResponse payResponse);

        void showCoupon(ArrayList<CouponBean> couponList);
    }

    /** Asks the course app's backend; every answer arrives on the main thread. */
    interface Model {
        interface Callback<T> {
            /**
             * msg is the server's message; data is null when the answer carries none.
             */
            void onSuccess(T data, String msg);

            /**
             * msg can be null, e.g. when a network error has no message.
             */
            void onError(String msg);
        }

        void getUserAccount(Callback<UserAccount> callback);

        void getPaySwitch(Callback<ArrayList<String>> callback);

        /** type: 1 video, 2 live, 3 offline. */
        void getCoupons(int type, String id, Callback<ArrayList<CouponBean>> callback);

        /**
         * Looks up a physical card by its number; the answer is the card as a coupon.
         */
        void getCardCoupon(String number, Callback<CouponBean> callback);

        /** type: 1 video, 2 live, 4 offline. */
        void addFreeOrder(String id, int type, String payStyle, int couponId, Callback<Object> callback);

        /** kind: video, live or offline. */
        void buyCourse(String kind, String id, String payStyle, int couponId, Callback<PayResponse> callback);
    }
}
