/*
 * Turns buy-screen requests into Model calls and routes each answer to the view through Answer
 * subclasses. Those subclasses hide the loading indicator and drop answers that arrive after
 * onDestroy. Presenter and view are paired at construction, and the view reference is the only
 * state that changes.
 */
package com.galderen.zuhe100.home.mvp.presenter;

import com.galderen.zuhe100.app.PayResponse;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.app.bean.user.UserAccount;
import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.jess.arms.mvp.IPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class BuyPresenter implements IPresenter {
    private BuyContract.Model mModel;
    private BuyContract.View mRootView;

    @Inject
    public BuyPresenter(BuyContract.Model model, BuyContract.View rootView) {
        mModel = model;
        mRootView = rootView;
    }

    /**
     * Only this call can show the loading indicator; every Answer hides it when a result or error
     * arrives.
     */
    public void getUserAccount(boolean showLoading) {
        if (showLoading) {
            mRootView.showLoading();
        }
        mModel.getUserAccount(new Answer<UserAccount>() {
            @Override
            void show(UserAccount data, String msg) {
                mRootView.showUserAccount(data);
            }
        });
    }

    public void getPaySwitch() {
        mModel.getPaySwitch(new Answer<ArrayList<String>>() {
            @Override
            void show(ArrayList<String> data, String msg) {
                mRootView.showPayView(data);
            }
        });
    }

    /**
     * Coupon type code 1 is video; getLiveCoupon sends 2.
     */
    public void getVideoCoupon(String id) {
        mModel.getCoupons(1, id, new CouponAnswer());
    }

    public void getLiveCoupon(String id) {
        mModel.getCoupons(2, id, new CouponAnswer());
    }

    /** A free order the server accepts shows its message and closes the screen. */
    public void addFreeOrder(String id, int type, String payStyle, int couponId) {
        mModel.addFreeOrder(id, type, payStyle, couponId, new Answer<Object>() {
            @Override
            void show(Object data, String msg) {
                // The message is shown before killMyself closes the screen.
                mRootView.showMessage(msg);
                mRootView.killMyself();
            }
        });
    }

    /**
     * The three buy methods differ only in the kind string; every result goes to showPayResult.
     */
    public void buyCourseVideo(String id, String payStyle, int couponId) {
        mModel.buyCourse("video", id, payStyle, couponId, new PayAnswer());
    }

    public void buyCourseLive(String id, String payStyle, int couponId) {
        mModel.buyCourse("live", id, payStyle, couponId, new PayAnswer());
    }

    public void buyCourseOffline(String id, String payStyle, int couponId) {
        mModel.buyCourse("offline", id, payStyle, couponId, new PayAnswer());
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns any answer still in flight into a no-op instead of touching a
        // destroyed screen.
        mRootView = null;
    }

    /** Hands an answer to the view while the screen lives; a refusal shows the server's message. */
    private abstract class Answer<T> implements BuyContract.Model.Callback<T> {
        /**
         * Called only while mRootView is set, so implementations use it without a null check.
         */
        abstract void show(T data, String msg);

        @Override
        public void onSuccess(T data, String msg) {
            if (mRootView != null) {
                mRootView.hideLoading();
                show(data, msg);
            }
        }

        @Override
        public void onError(String msg) {
            if (mRootView != null) {
                mRootView.hideLoading();
                mRootView.showMessage(msg);
            }
        }
    }

    /**
     * Shared by the video and live coupon requests.
     */
    private class CouponAnswer extends Answer<ArrayList<CouponBean>> {
        @Override
        void show(ArrayList<CouponBean> data, String msg) {
            mRootView.showCoupon(data);
        }
    }

    private class PayAnswer extends Answer<PayResponse> {
        @Override
        void show(PayResponse data, String msg) {
            mRootView.showPayResult(data);
        }
    }
}
