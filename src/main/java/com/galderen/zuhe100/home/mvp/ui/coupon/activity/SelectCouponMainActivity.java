/*
 * Loads the coupon list once in onCreate through a BuyModel built from the application, and shows
 * the coupon names in a plain list. The list stays empty until the answer arrives. An error only
 * shows a toast, and the screen stays open.
 */
package com.galderen.zuhe100.home.mvp.ui.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galderen.zuhe100.R;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.galderen.zuhe100.home.mvp.model.BuyModel;
import com.jess.arms.base.BaseApplication;

import java.util.ArrayList;

/**
 * The user's coupons for one course (extras "type" and "id"). A tapped coupon is returned as
 * RESULT_OK with "couponBean"; "no coupon" returns 103.
 */
public class SelectCouponMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        final ListView couponList = findViewById(R.id.coupon_list);
        findViewById(R.id.no_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Intent is attached, so the caller gets code 103 with null data.
                setResult(103);
                finish();
            }
        });
        BaseApplication app = (BaseApplication) getApplication();
        // A missing type extra is sent as 0, and a missing id as null.
        new BuyModel(app, app.okHttpClient()).getCoupons(
                getIntent().getIntExtra("type", 0), getIntent().getStringExtra("id"),
                new BuyContract.Model.Callback<ArrayList<CouponBean>>() {
                    @Override
                    public void onSuccess(final ArrayList<CouponBean> coupons, String msg) {
                        // Names are added in the same order as coupons, so a list position indexes
                        // straight into coupons: tapping row 2 returns coupons.get(2).
                        ArrayList<String> names = new ArrayList<>();
                        for (CouponBean coupon : coupons) {
                            names.add(coupon.getName());
                        }
                        couponList.setAdapter(new ArrayAdapter<>(SelectCouponMainActivity.this,
                                android.R.layout.simple_list_item_1, names));
                        // Set only once the answer has arrived, so the listener always works on
                        // the loaded list.
                        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                setResult(RESULT_OK, new Intent().putExtra("couponBean", coupons.get(position)));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        // The list stays empty; only no coupon or back leaves the screen.
                        Toast.makeText(SelectCouponMainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
