/*
 * Holds the payment part of an order answer. Gson fills it reflectively from JSON keys that match
 * the field names, and there are no setters. Either alipay or wxpay stays null when the server
 * leaves that key out.
 */
package com.galderen.zuhe100.app;

import java.io.Serializable;

public class PayResponse implements Serializable {
    private Alipay alipay;
    private Wxpay wxpay;

    public Alipay getAlipay() {
        return alipay;
    }

    public Wxpay getWxpay() {
        return wxpay;
    }

    /**
     * The Alipay part is one string.
     */
    public static class Alipay implements Serializable {
        private String basic;

        public String getBasic() {
            return basic;
        }
    }

    public static class Wxpay implements Serializable {
        private WxBasic basic;

        public WxBasic getBasic() {
            return basic;
        }
    }

    /**
     * Every value, timestamp included, is text, which matches the String setters of WXPayBuilder.
     */
    public static class WxBasic implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packages;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
