/*
 * Runs the order-payment screen for one course, read from the intent as an online CourseOnline
 * ("course") or an offline CourseOffline ("offline"). initData fills the summary views and asks
 * the presenter for the account, the payment switch and, for a paid online course, its coupons.
 * The presenter answers through the BuyContract.View callbacks such as showPayView, showCoupon and
 * showPayResult. Payment radios set payStyle, while the coupon and card rows open picker screens
 * whose results reach onActivityResult, where showCoupon recomputes payMoney. The buy button calls
 * pay, which orders free or paid according to payMoney and hands Alipay or WeChat Pay responses to
 * their helpers.
 */
package com.galderen.zuhe100.home.mvp.ui.buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pay.ali.AliPayUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.galderen.zuhe100.R;
import com.galderen.zuhe100.app.PayResponse;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.app.bean.live.CourseOnline;
import com.galderen.zuhe100.app.bean.offline.CourseOffline;
import com.galderen.zuhe100.app.bean.user.UserAccount;
import com.galderen.zuhe100.app.utils.GlideLoaderUtil;
import com.galderen.zuhe100.app.utils.PreferenceUtil;
import com.galderen.zuhe100.app.utils.WXPayUtils;
import com.galderen.zuhe100.home.di.component.DaggerBuyComponent;
import com.galderen.zuhe100.home.di.module.BuyModule;
import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.galderen.zuhe100.home.mvp.presenter.BuyPresenter;
import com.galderen.zuhe100.home.mvp.ui.coupon.activity.SelectCouponMainActivity;
import com.galderen.zuhe100.home.mvp.view.ShowAgreement;

import java.util.ArrayList;

public class BuyActivity extends BaseActivity<BuyPresenter> implements BuyContract.View{
    @BindView(R.id.agree)
    CheckBox agree;

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.course_name)
    TextView course_name;
    @BindView(R.id.pay_money)
    TextView pay_money;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.pay_price)
    TextView pay_price;
    @BindView(R.id.coupon_ll)
    LinearLayout coupon_ll;
    @BindView(R.id.discount_ll)
    LinearLayout discount_ll;

    @BindView(R.id.balance_rb)
    RadioButton balance;
    @BindView(R.id.commission_rb)
    RadioButton commission_rb;
    @BindView(R.id.alpay_rb)
    RadioButton alpay_rb;
    @BindView(R.id.wxpay_rb)
    RadioButton wxpay_rb;
    @BindView(R.id.bank_rb)
    RadioButton bank_rb;
    @BindView(R.id.bank_ll)
    LinearLayout bank_ll;
    @BindView(R.id.card_ll)
    LinearLayout card_ll;
    //优惠券
    @BindView(R.id.number_coupon_txt)
    TextView number_coupon_txt;
    //实体卡
    @BindView(R.id.number_card_bt)
    TextView number_card_bt;

    /**
     * showBaseInfo and pay pick their branch by which of offline and course is null, testing
     * course first.
     */
    private CourseOffline offline;
    private CourseOnline course;
    String courseCover = "";
    String courseName = "";
    /**
     * Kept as a string because it is shown directly and parsed with Double.parseDouble in pay.
     * showBaseInfo sets it first and showCoupon overwrites it after a coupon is chosen.
     */
    String payMoney ="";
    String discountMoney = "";
    /**
     * Channel key passed to the presenter. Empty means nothing is chosen, and pay then stops with
     * a message. It is set by the radio clicks and by showPayView.
     */
    String payStyle = "";
    //优惠券id
    private int coupon_id = -1;
    /**
     * True only while couponBean came from the card screen, which returned a non-null "cb". It
     * decides which label shows the coupon text and whether the card screen is given the current
     * coupon.
     */
    private boolean isEntityCard = false;

    /**
     * Coupon or card now applied. When it is null, showCoupon resets coupon_id to -1 and restores
     * the full price.
     */
    private CouponBean couponBean;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // inject sets mPresenter, which initData, pay and the click handler all call.
        DaggerBuyComponent
                .builder()
                .appComponent(appComponent)
                .buyModule(new BuyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The layout resource is returned here rather than views being built in code.
        return R.layout.activity_buy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("订单支付");
        // Either extra can be missing. The null checks in showBaseInfo, Buy and pay decide which
        // course kind this screen is for.
        course = (CourseOnline) getIntent().getSerializableExtra("course");
        offline = (CourseOffline) getIntent().getSerializableExtra("offline");
        // Must follow the two extra reads, because showBaseInfo dereferences course or offline at
        // once.
        showBaseInfo();
        loadData();
    }

    @OnClick({R.id.balance_rb,R.id.alpay_rb,R.id.commission_rb,
                R.id.bank_rb, R.id.wxpay_rb, R.id.buy, R.id.agreement,
                R.id.card_ll,R.id.coupon,R.id.number_card_ll
    })
    void Buy(View view){
        switch (view.getId()){
            case R.id.coupon:
                //点击可用优惠券列表
                int type = 0;
                String id = null;
                // type becomes 3 for an offline course, or 1 or 2 when course.getType() is "1" or
                // "2". A type "2" course with live_id null, for example, gives type 2 and id =
                // course.getId().
                if (course == null) {
                    if (offline != null) {
                        type = 3;
                        id = offline.getCourse_id();
                    }
                } else {
                    if (course.getType().equals("1")) {
                        type = 1;
                        id = course.getId();
                    } else if (course.getType().equals("2")) {
                        type = 2;
                        id = (course.getLive_id() == null) ? course.getId() : course.getLive_id();
                    }
                }
                // Any other course type, or a missing id, leaves the picker closed.
                if (type == 0 || id == null) {
                    return;
                }
                Intent couponIntent = new Intent(this, SelectCouponMainActivity.class);
                couponIntent.putExtra("type", type);
                couponIntent.putExtra("id", id);
                // The reply is matched by its resultCode in onActivityResult, not by this request
                // code.
                startActivityForResult(couponIntent, 400);
                break;
            case R.id.alpay_rb:
                payStyle = "alipay";
                break;
            case R.id.agreement:
                ShowAgreement.showAgreement(this,getLayoutInflater(),agree,"buy");
            break;
            case R.id.bank_rb:
                payStyle = "unionpay";
                break;
            case R.id.buy:
                pay(payStyle);
                break;
            case R.id.balance_rb:
                payStyle = "lcnpay";
                break;
            case R.id.card_ll:
                payStyle = "cache_chuyouyun";
                break;
            case R.id.commission_rb:
                payStyle = "spipay";
                break;
            case R.id.wxpay_rb:
                payStyle = "wxpay";
                break;
            // The course always goes to the card screen, but the current coupon goes only when it
            // came from that screen earlier.
            case R.id.number_card_ll:
                //使用实体卡
                Intent i = new Intent(this, EntityCardUseActivity.class);
                i.putExtra("course", course);
                if (isEntityCard) {
                    i.putExtra("coupon", couponBean);
                }
                startActivityForResult(i, 501);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by resultCode only, and requestCode is ignored. RESULT_OK is a
        // coupon pick, 501 is a card result and 103 clears the discount. This also lets
        // showCoupon(List) reuse this path.
        super.onActivityResult(requestCode, resultCode, data);
        //优惠券
        if(resultCode == RESULT_OK) {
            couponBean = (CouponBean) data.getSerializableExtra("couponBean");
            showCoupon();
        }
        //使用实体卡
        else if (resultCode == 501) {
            // A null "cb" means no card was chosen. That clears isEntityCard and re-enables the
            // coupon label below.
            couponBean = (CouponBean)data.getSerializableExtra("cb");
            isEntityCard = couponBean != null;
            showCoupon();
            number_coupon_txt.setEnabled(!isEntityCard);
        }
        //不使用优惠券优惠
        else if (resultCode == 103) {
            // Dropping the coupon makes showCoupon restore the full t_price and coupon_id -1.
            couponBean = null;
            showCoupon();
        }

    }

    private void showCoupon() {
        String couponType = "";
        double deduction = 0;
        if (couponBean != null) {
            // Type 1 takes a fixed amount off. Type 2 is a discount in tenths: t_price 100 with
            // discount 8 gives deduction = 100 - 80 = 20 and a total of 80.0. Type 5 and any other type
            // leave deduction at 0, so the full price stays.
            switch (couponBean.getType()) {
                case 1:
                    deduction = couponBean.getPrice();
                    couponType = "优惠券 " + deduction;
                    break;
                case 2:
                    deduction = course.getT_price() - (couponBean.getDiscount() * course.getT_price() / 10);
                    couponType = "打折卡 " + couponBean.getDiscount() + "折";
                    break;
                case 5:
                    couponType = "课程卡";
                    break;
            }
            // Copied so that pay sends the chosen coupon's id with the order.
            coupon_id = couponBean.getCoupon_id();
            //是否在使用实体卡
            if (isEntityCard) {
                number_card_bt.setText(couponType + "  ");
                number_coupon_txt.setText("  ");
            }
            else {
                // The label of the source not in use is blanked, so only one of the coupon and
                // card rows shows text.
                number_card_bt.setText("  ");
                number_coupon_txt.setText(couponType + "  ");
            }
            discount.setText("-¥" + deduction);
            // With a type 1 coupon of price 30 on a t_price of 100, payMoney becomes "70.0" and
            // pay_price shows "¥70.0".
            payMoney = (course.getT_price() - deduction) + "";
            pay_price.setText("¥" + (course.getT_price() - deduction));
        } else {
            coupon_id = -1;
            number_coupon_txt.setText("");
            number_card_bt.setText("");
            discount.setText("-¥" + 0);
            payMoney = course.getT_price() + "";
            pay_price.setText("¥" + course.getT_price());
        }
    }

    private void pay(String style){
        // Checks run in this order: a payment style must be chosen, then the agreement box must be
        // ticked. Only after both does any order reach the presenter.
        if (style.isEmpty()){
            showMessage("请选择支付方式！");
            return;
        }
        if (!agree.isChecked()){
            showMessage(getString(R.string.procotol3));
            return;
        }
        if (course != null){
            if (course.getType().equals("1")){
                // A zero total, whether "0" or "0.0", takes the free-order call. A course of type
                // "1" passes 1 here, type "2" passes 2, and an offline course passes 4.
                if(Double.parseDouble(payMoney)==0){
                    mPresenter.addFreeOrder(course.getId(),1,style,coupon_id);
                }else {
                    mPresenter.buyCourseVideo(course.getId(), style,coupon_id);
                }
            }
            else if (course.getType().equals("2")){
                if(Double.parseDouble(payMoney)==0){
                    // Live orders use live_id when present and fall back to the course id, the
                    // same choice made in Buy and showBaseInfo.
                    mPresenter.addFreeOrder((course.getLive_id() == null) ? course.getId() : course.getLive_id(),2,style,coupon_id);
                }else {
                    mPresenter.buyCourseLive((course.getLive_id() == null) ? course.getId() : course.getLive_id(), style,coupon_id);
                }
            }
        }
        else {
            // Any case without a course is treated as offline.
            if(Double.parseDouble(payMoney)==0){
                mPresenter.addFreeOrder(offline.getCourse_id(),4,style,coupon_id);
            }else {
                mPresenter.buyCourseOffline(offline.getCourse_id(), style,coupon_id);
            }
        }
    }

    private void showBaseInfo(){
        //线下课程
        if (course == null){
            coupon_ll.setVisibility(View.GONE);
            discount_ll.setVisibility(View.GONE);

            courseCover = offline.getImageurl();
            courseName = offline.getCourse_name();
            // Without a stored oauth_token the t_price is shown, and with one the price is shown.
            // The online branch below follows the same rule.
            if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token",null))){
                payMoney = offline.getT_price();
            }else{
                payMoney = offline.getPrice();
            }

        }else if (offline == null){
            //线上课程
            courseCover = course.getCover();
            courseName = course.getVideo_title();

            if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token",null))){
                // A zero price is written as "0" rather than concatenated, which would give "0.0",
                // so the equals("0") test below can detect a free course.
                payMoney = course.getT_price() == 0 ? "0" : course.getT_price() + "";
            }else {
                payMoney = course.getPrice() == 0 ? "0" : course.getPrice() + "";
            }
            //判断是否免费课程
            if (payMoney.equals("0")) {
                coupon_ll.setVisibility(View.GONE);
            }
            else {
                if (course.getType().equals("1")) {
                    // The coupon list comes back through showCoupon(ArrayList), which may apply
                    // the first coupon at once.
                    mPresenter.getVideoCoupon(course.getId());
                }
                else if (course.getType().equals("2")) {
                    mPresenter.getLiveCoupon((course.getLive_id() == null) ? course.getId() : course.getLive_id());
                }

            }
        }
        // All the price labels start from payMoney with a zero discount. showCoupon later
        // overwrites discount and pay_price once a coupon applies.
        GlideLoaderUtil.LoadImage(this,courseCover,cover);
        course_name.setText(courseName);
        pay_money.setText("¥" + payMoney);
        price.setText("¥"+payMoney);
        discount.setText("-¥0");
        pay_price.setText("¥"+payMoney);
    }

    private void loadData(){
        // The account fills the balance radio's label through showUserAccount, and the pay switch
        // drives showPayView.
        mPresenter.getUserAccount(true);
        mPresenter.getPaySwitch();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here before the snackbar is shown.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showUserAccount(UserAccount userAccount) {
        balance.setText("   (当前账户余额为¥"+userAccount.getLearn());
    }

    @Override
    public void showPayView(ArrayList<String> payTypes) {
        // Only "alipay", "lcnpay" and "wxpay" make a radio visible, and other keys are ignored.
        // Given ["wxpay","alipay"], wxpay is checked and payStyle becomes "wxpay", while Alipay is
        // shown unchecked. An unknown first key leaves nothing preselected.
        for (int i = 0; i < payTypes.size(); i++) {
            String type = payTypes.get(i);
           switch (type){
               case "alipay":
                   alpay_rb.setVisibility(View.VISIBLE);
                   //设置默认第一个被选择
                   if(i == 0){
                       alpay_rb.setChecked(true);
                       payStyle = type;
                   }
                   break;
               case "lcnpay":
                   balance.setVisibility(View.VISIBLE);
                   if(i == 0){
                       balance.setChecked(true);
                       payStyle = type;
                   }
                   break;
               case "wxpay":
                   wxpay_rb.setVisibility(View.VISIBLE);
                   if(i == 0){
                       wxpay_rb.setChecked(true);
                       payStyle = type;
                   }
                   break;
           }
        }
    }

    @Override
    public void showPayResult(PayResponse payResponse) {
        // Alipay wins when both are present. With neither, nothing happens.
        if (payResponse.getAlipay() != null) {
            toPayFromAliPayFromService(payResponse.getAlipay().getBasic());
        } else if (payResponse.getWxpay() != null) {
            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();

            // Each field of the WeChat request is copied from the server's basic block, then sent
            // with the app id string.
            WXPayUtils.WXPayBuilder request = builder.setAppId(payResponse.getWxpay().getBasic().getAppid())
                                              .setPartnerId(payResponse.getWxpay().getBasic().getPartnerid())
                                              .setPrepayId(payResponse.getWxpay().getBasic().getPrepayid())
                                              .setPackageValue(payResponse.getWxpay().getBasic().getPackages())
                                              .setNonceStr(payResponse.getWxpay().getBasic().getNoncestr())
                                              .setTimeStamp(payResponse.getWxpay().getBasic().getTimestamp())
                                              .setSign(payResponse.getWxpay().getBasic().getSign());
            request.build().toWXPayNotSign(this, "YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void showCoupon(ArrayList<CouponBean> couponList) {
        // An empty or null list only updates the label, and payMoney keeps its base value.
        if (couponList == null || couponList.size() == 0) {
            number_coupon_txt.setText("无可用优惠券");
        }
        else {
            Intent i = new Intent();
            i.putExtra("couponBean", couponList.get(0));
            // The first coupon is applied by passing it through the RESULT_OK path of
            // onActivityResult, as though it had been picked from the list.
            onActivityResult(0, RESULT_OK, i);
        }
    }


    //使用服务端返回的订单信息发起支付宝支付
    private void toPayFromAliPayFromService(String param) {
        AliPayUtils aliPayUtils = new AliPayUtils(this);
        // Starts payment with the order string the server signed. Only success closes the screen,
        // while a cancel leaves it open for another try.
        aliPayUtils.requestPayFromServiceSide(param);
        aliPayUtils.setPayListener(new AliPayUtils.OnAlipayListener(){

            @Override
            public void onSuccess() {
                super.onSuccess();
                showMessage("支付成功");
                killMyself();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                showMessage("取消支付");
            }
        });
    }


}
