/*
 * A coupon filled by Gson, with snake_case fields that mirror the JSON keys. It is read-only and
 * Serializable, so it can travel in an Intent extra, as the coupon screens pass it.
 */
package com.galderen.zuhe100.app.bean.coupon;

import java.io.Serializable;

/** A coupon or card: type 1 takes price off, type 2 is a discount in tenths, type 5 a course card. */
public class CouponBean implements Serializable {
    private int coupon_id;
    private int type;
    private double price;
    /**
     * Read for type 2; price is what applies for type 1.
     */
    private double discount;
    private String name;

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }
}
