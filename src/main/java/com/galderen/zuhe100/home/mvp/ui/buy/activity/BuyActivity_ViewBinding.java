/*
 * Binds BuyActivity's views and clicks. The two-argument constructor finds each required view in
 * source and stores it in the activity's matching field. Every clickable id gets a
 * DebouncingOnClickListener that forwards to BuyActivity.Buy, and each such view is also held in a
 * private View field. unbind uses those fields to detach the listeners and null the activity's
 * fields. It may run only once, since a second call throws.
 */
package com.galderen.zuhe100.home.mvp.ui.buy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galderen.zuhe100.R;

public class BuyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then treats null as already unbound.
   */
  private BuyActivity target;

  private View view2131230774;

  private View view2131230802;

  private View view2131230837;

  private View view2131230847;

  private View view2131230897;

  private View view2131230968;

  private View view2131230987;

  private View view2131231506;

  private View view2131232060;

  private View view2131230902;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target) {
    // The window's decor view is used as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    // A single temporary view is reused for each view that needs both a field and a listener.
    View view;
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.course_name = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'course_name'", TextView.class);
    target.pay_money = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'pay_money'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.pay_price = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'pay_price'", TextView.class);
    target.coupon_ll = Utils.findRequiredViewAsType(source, R.id.coupon_ll, "field 'coupon_ll'", LinearLayout.class);
    target.discount_ll = Utils.findRequiredViewAsType(source, R.id.discount_ll, "field 'discount_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.balance_rb, "field 'balance' and method 'Buy'");
    // castView checks the view's type before the field assignment.
    target.balance = Utils.castView(view, R.id.balance_rb, "field 'balance'", RadioButton.class);
    view2131230837 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before they reach Buy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commission_rb, "field 'commission_rb' and method 'Buy'");
    target.commission_rb = Utils.castView(view, R.id.commission_rb, "field 'commission_rb'", RadioButton.class);
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alpay_rb, "field 'alpay_rb' and method 'Buy'");
    target.alpay_rb = Utils.castView(view, R.id.alpay_rb, "field 'alpay_rb'", RadioButton.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay_rb, "field 'wxpay_rb' and method 'Buy'");
    target.wxpay_rb = Utils.castView(view, R.id.wxpay_rb, "field 'wxpay_rb'", RadioButton.class);
    view2131232060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_rb, "field 'bank_rb' and method 'Buy'");
    target.bank_rb = Utils.castView(view, R.id.bank_rb, "field 'bank_rb'", RadioButton.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    // bank_ll is bound as a field only and gets no click listener.
    target.bank_ll = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bank_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.card_ll, "field 'card_ll' and method 'Buy'");
    target.card_ll = Utils.castView(view, R.id.card_ll, "field 'card_ll'", LinearLayout.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    // The two label fields are only bound here. Their text is set by showCoupon and the coupon
    // callbacks.
    target.number_coupon_txt = Utils.findRequiredViewAsType(source, R.id.number_coupon_txt, "field 'number_coupon_txt'", TextView.class);
    target.number_card_bt = Utils.findRequiredViewAsType(source, R.id.number_card_bt, "field 'number_card_bt'", TextView.class);
    // The buy, agreement, number_card_ll and coupon views get a listener but no activity field.
    // Only the private View field keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.buy, "method 'Buy'");
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "method 'Buy'");
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_card_ll, "method 'Buy'");
    view2131231506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon, "method 'Buy'");
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buy(p0);
      }
    });
  }

  /**
   * Call at most once. A second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a failure later in this method still marks the binding as gone.
    this.target = null;

    target.agree = null;
    target.cover = null;
    target.course_name = null;
    target.pay_money = null;
    target.price = null;
    target.discount = null;
    target.pay_price = null;
    target.coupon_ll = null;
    target.discount_ll = null;
    target.balance = null;
    target.commission_rb = null;
    target.alpay_rb = null;
    target.wxpay_rb = null;
    target.bank_rb = null;
    target.bank_ll = null;
    target.card_ll = null;
    target.number_coupon_txt = null;
    target.number_card_bt = null;

    // Each anonymous listener holds the final target, so it is removed to stop the views keeping
    // the activity alive.
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131232060.setOnClickListener(null);
    view2131232060 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131231506.setOnClickListener(null);
    view2131231506 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
  }
}
