/*
 * Robolectric tests of BuyActivity run against a CourseBackend on port 8090, which is loaded from
 * backend.txt and started once. open stores the token in default SharedPreferences, builds a
 * CourseOnline or CourseOffline from JSON as the intent extra, and waits until the backend's
 * answers have reached the main looper. Screens started for a result, the coupon list and card
 * entry, are built by hand with started and answered with handBack. Placed orders are read from
 * the backend's orders list. PayTask's paid flag is reset after every test.
 */
package com.galderen.zuhe100.home.mvp.ui.buy.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galderen.zuhe100.R;
import com.galderen.zuhe100.app.bean.live.CourseOnline;
import com.galderen.zuhe100.app.bean.offline.CourseOffline;
import com.galderen.zuhe100.home.mvp.ui.coupon.activity.SelectCouponMainActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import fake.CourseBackend;

import java.io.Serializable;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BuyActivityTest.ShadowWeChatSigned.class,
        instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
public class BuyActivityTest {
    /**
     * Gson's lenient parsing accepts the single-quoted keys and values. A guest sees t_price 100
     * as the pay price, while with a token the pay price becomes 80.
     */
    private static final String VIDEO = "{id:'101',type:'1',video_title:'Java 入门',t_price:100,price:80}";
    /**
     * A course costing 0 hides the coupon row, and buying it records an order as paid without any
     * payment step.
     */
    private static final String FREE = "{id:'202',type:'2',t_price:0,price:0}";
    /**
     * Static and created only while still null, so every later test reuses the one server on 8090
     * instead of binding the port again.
     */
    private static CourseBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new CourseBackend(Paths.get("stubs/server/fake/backend.txt"));
            backend.start(8090);
        }
    }

    @After
    public void unpaid() {
        // The flag lives in a static field, so a test that set it true would otherwise make later
        // buys answer as paid.
        PayTask.setPaidForTest(false);
    }

    /** Starts the screen from the manifest and waits for the backend's answers to its start. */
    private static BuyActivity open(String token, String extra, String json) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("oauth_token", token).commit();
        // The extra key picks the type: "course" reads an online course, and any other key reads
        // an offline one.
        Serializable course = new Gson().fromJson(json, extra.equals("course") ? CourseOnline.class : CourseOffline.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra(extra, course);
        // setup() drives the activity through create, start and resume, so the screen is live
        // before the wait begins.
        BuyActivity activity = Robolectric.buildActivity(BuyActivity.class, intent).setup().get();
        // Done when the pay rows show, and either the balance text is filled (longer than 4 chars,
        // as in "   (当前账户余额为¥50.0") or, with no token, a toast appeared, and the coupon row is
        // either hidden or filled.
        Await.until(() -> activity.alpay_rb.getVisibility() == View.VISIBLE
                && (token == null ? ShadowToast.shownToastCount() > 0 : activity.balance.length() > 4)
                && (activity.coupon_ll.getVisibility() == View.GONE || activity.number_coupon_txt.length() > 0));
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void awaitToast(String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view, then runs the main looper, which also ends the click's debounce. */
    private static void click(Activity activity, int id) {
        // performClick returns false when no click listener is set, so the assert catches a view
        // the screen doesn't handle.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static void buy(BuyActivity activity) {
        activity.agree.setChecked(true);
        click(activity, R.id.buy);
    }

    /** Starts the screen that activity asked for a result from, as the host would. */
    private static <T extends Activity> T started(BuyActivity activity, Class<T> screen) {
        // peek leaves the start queued, so handBack can still take the same request with getNext.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void handBack(BuyActivity activity, Activity screen) {
        // A screen that hasn't called finish hasn't settled its result yet.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and intent to BuyActivity's onActivityResult, under
        // the request code that the matching started intent was sent with.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String lastOrder() {
        // Orders are appended as they arrive, so the last one is the order just placed. It throws
        // when none was placed.
        return backend.orders.get(backend.orders.size() - 1);
    }

    @Test
    public void videoCourseShowsTPriceWithoutTokenAndPriceWithOne() throws Exception {
        BuyActivity guest = open(null, "course", VIDEO);
        assertEquals("Java 入门", text(guest.course_name));
        assertEquals("¥100.0", text(guest.price));
        assertEquals("¥100.0", text(guest.pay_price));
        assertEquals("¥80.0", text(open("tok2", "course", VIDEO).pay_price));
    }

    @Test
    public void paidCourseGetsFirstCouponAndFreeOneHidesCouponRow() throws Exception {
        BuyActivity paid = open("tok1", "course", VIDEO);
        // tok1's first coupon is an 8.0 discount card: 100 × 0.8 = 80, shown as 20 off.
        assertEquals("打折卡 8.0折  ", text(paid.number_coupon_txt));
        assertEquals("-¥20.0", text(paid.discount));
        assertEquals("¥80.0", text(paid.pay_price));
        assertEquals(View.GONE, open("tok1", "course", FREE).coupon_ll.getVisibility());
    }

    @Test
    public void liveCourseAsksByLiveIdOrId() throws Exception {
        // live_id 201 wins over id 9. The coupon list is asked with type 2 and id 201, and a
        // course whose own id is 201 gets the same 10 off.
        BuyActivity byLiveId = open("tok1", "course", "{id:'9',live_id:'201',type:'2',t_price:60,price:60}");
        assertEquals("-¥10.0", text(byLiveId.discount));
        click(byLiveId, R.id.coupon);
        Intent started = shadowOf(byLiveId).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("201", started.getStringExtra("id"));
        assertEquals("-¥10.0", text(open("tok1", "course", "{id:'201',type:'2',t_price:60,price:60}").discount));
    }

    @Test
    public void offlineCourseHidesCouponAndDiscountRows() throws Exception {
        // Offline prices arrive as strings and are shown as given, "280" → "¥280", not as a float
        // the way online prices are ("¥80.0").
        BuyActivity activity = open("tok1", "offline", "{course_id:'301',course_name:'线下班',t_price:'300',price:'280'}");
        assertEquals("线下班", text(activity.course_name));
        assertEquals("¥280", text(activity.price));
        assertEquals(View.GONE, activity.coupon_ll.getVisibility());
        assertEquals(View.GONE, activity.discount_ll.getVisibility());
    }

    @Test
    public void balanceAndPayRowsFirstChosenThenTappedRowIsPayMethod() throws Exception {
        BuyActivity activity = open("tok1", "course", VIDEO);
        // The balance (50.0) is below the 80 price, yet alipay starts checked. payStyle then
        // follows whichever row is tapped.
        assertEquals("   (当前账户余额为¥50.0", text(activity.balance));
        assertEquals(View.VISIBLE, activity.wxpay_rb.getVisibility());
        assertTrue(activity.alpay_rb.isChecked());
        assertEquals("alipay", activity.payStyle);
        click(activity, R.id.wxpay_rb);
        assertEquals("wxpay", activity.payStyle);
    }

    @Test
    public void couponListReturnsCouponAndNoCouponClearsIt() throws Exception {
        BuyActivity activity = open("tok1", "course", VIDEO);
        click(activity, R.id.coupon);
        SelectCouponMainActivity list = started(activity, SelectCouponMainActivity.class);
        assertEquals(1, list.getIntent().getIntExtra("type", 0));
        assertEquals("101", list.getIntent().getStringExtra("id"));
        click(list, R.id.no_coupon);
        handBack(activity, list);
        // No coupon shows the discount as "-¥0" and puts the pay price back at t_price, 100.
        assertEquals("-¥0", text(activity.discount));
        assertEquals("¥100.0", text(activity.pay_price));

        click(activity, R.id.coupon);
        list = started(activity, SelectCouponMainActivity.class);
        ListView coupons = list.findViewById(R.id.coupon_list);
        // The list fills from the backend asynchronously, so its one coupon must be in before it
        // is clicked.
        Await.until(() -> coupons.getCount() == 1);
        // Position 0 with a null view picks the first coupon, the 8.0 card, which brings back 20
        // off.
        coupons.performItemClick(null, 0, 0);
        handBack(activity, list);
        assertEquals("-¥20.0", text(activity.discount));
        assertEquals("¥80.0", text(activity.pay_price));
    }

    @Test
    public void cardDisablesCouponRowUntilNoCard() throws Exception {
        BuyActivity activity = open("tok2", "course", VIDEO);
        click(activity, R.id.number_card_ll);
        EntityCardUseActivity card = started(activity, EntityCardUseActivity.class);
        TextView number = card.findViewById(R.id.card_number);
        number.setText("1234");
        click(card, R.id.use_card);
        // The backend refuses 1234. The card screen stays open and only the toast appears.
        awaitToast("卡号无效");
        number.setText("8888");
        click(card, R.id.use_card);
        Await.until(card::isFinishing);
        handBack(activity, card);
        // Card 8888 is worth 30, so 100 - 30 = 70. While a card is in use, the coupon text can't
        // be tapped.
        assertEquals("优惠券 30.0  ", text(activity.number_card_bt));
        assertEquals("¥70.0", text(activity.pay_price));
        assertFalse(activity.number_coupon_txt.isEnabled());

        click(activity, R.id.number_card_ll);
        card = started(activity, EntityCardUseActivity.class);
        // stop_card drops the card, which re-enables the coupon text and returns the pay price to
        // 100.
        click(card, R.id.stop_card);
        handBack(activity, card);
        assertTrue(activity.number_coupon_txt.isEnabled());
        assertEquals("¥100.0", text(activity.pay_price));
    }

    @Test
    public void buyIsRefusedWithoutMethodOrAgreement() throws Exception {
        BuyActivity activity = open("tok1", "course", VIDEO);
        // buy ticks the agreement, so with payStyle emptied the only thing missing is the method.
        activity.payStyle = "";
        buy(activity);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.alpay_rb);
        // The method is restored by tapping alipay and the agreement is unticked, so buy is now
        // refused with the protocol string.
        activity.agree.setChecked(false);
        click(activity, R.id.buy);
        assertEquals(activity.getString(R.string.procotol3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementThenFreeOrderIsRecordedAndClosesScreen() throws Exception {
        BuyActivity activity = open("tok1", "course", FREE);
        click(activity, R.id.agreement);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's button handler run before agree is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.agree.isChecked());
        click(activity, R.id.buy);
        awaitToast("领取成功");
        assertTrue(activity.isFinishing());
        // An order line ends with token, course kind/id, amount, method and status. A free live
        // course is recorded at 0.0 as paid.
        assertTrue(lastOrder().endsWith(" tok1 live/202 0.0 alipay paid"));
    }

    @Test
    public void alipayAnsweredUnpaidStaysAndPaidCloses() throws Exception {
        BuyActivity activity = open("tok1", "course", VIDEO);
        buy(activity);
        // PayTask answers cancelled by default, so the order stays unpaid and the screen stays
        // open. Once the flag is set, the second buy is answered as paid and the screen closes.
        awaitToast("取消支付");
        assertFalse(activity.isFinishing());
        assertTrue(lastOrder().endsWith(" tok1 video/101 80.0 alipay unpaid"));
        PayTask.setPaidForTest(true);
        click(activity, R.id.buy);
        awaitToast("支付成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxpayOrderReachesWeChatAsPayReq() throws Exception {
        // A WeChat package carrying the pay-entry meta-data is installed, so the SDK finds an app
        // to send the request to. The shadow below passes its signature check.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        BuyActivity activity = open("tok1", "course", VIDEO);
        click(activity, R.id.wxpay_rb);
        buy(activity);
        // The request leaves as an activity start from the application context, so the test waits
        // for that start before reading its extras.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayReq req = new PayReq();
        req.fromBundle(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
        assertEquals("wx2c4f8a1b3d5e7f90", req.appId);
        // prepayId is "wx" plus the first field of the backend's order line.
        assertEquals("wx" + lastOrder().split(" ")[0], req.prepayId);
        assertEquals(32, req.sign.length());
    }

    /** A WeChat app stands signed on this device, so the SDK sends it the pay request. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class ShadowWeChatSigned {
        @Implementation
        protected static boolean validateAppSignatureForPackage(Context context, String packageName, boolean check) {
            return true;
        }
    }
}
