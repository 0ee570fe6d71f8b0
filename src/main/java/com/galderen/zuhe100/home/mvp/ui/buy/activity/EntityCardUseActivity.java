/*
 * Builds its own BuyModel from the application instead of using the buy screen's injection. It
 * sends the typed number when the use button is tapped. On success it finishes and returns the
 * card; on failure it shows a toast and stays open.
 */
package com.galderen.zuhe100.home.mvp.ui.buy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galderen.zuhe100.R;
import com.galderen.zuhe100.app.bean.coupon.CouponBean;
import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.galderen.zuhe100.home.mvp.model.BuyModel;
import com.jess.arms.base.BaseApplication;

/**
 * Takes a physical card's number and returns 501 with the card's CouponBean as "cb". Opened with
 * a card already applied (extra "coupon"), it can return 501 with no "cb" to stop using it.
 */
public class EntityCardUseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_card);
        final EditText cardNumber = findViewById(R.id.card_number);
        View stopCard = findViewById(R.id.stop_card);
        // Only whether the extra is present matters; its value is not read.
        if (getIntent().getSerializableExtra("coupon") != null) {
            stopCard.setVisibility(View.VISIBLE);
        }
        stopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Intent is still passed, so the caller receives non-null data without the "cb"
                // extra.
                setResult(501, new Intent());
                finish();
            }
        });
        // The application must be a BaseApplication, or this cast throws.
        BaseApplication app = (BaseApplication) getApplication();
        final BuyModel model = new BuyModel(app, app.okHttpClient());
        findViewById(R.id.use_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent exactly as typed, with no trimming or local check; each tap
                // sends another request, and the answer arrives on the main thread.
                model.getCardCoupon(cardNumber.getText().toString(), new BuyContract.Model.Callback<CouponBean>() {
                    @Override
                    public void onSuccess(CouponBean cb, String msg) {
                        // CouponBean is Serializable, which lets it go into the extra.
                        setResult(501, new Intent().putExtra("cb", cb));
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        // The screen stays open so the user can correct the number.
                        Toast.makeText(EntityCardUseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
