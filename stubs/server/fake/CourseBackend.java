/*
 * Replacement for the course app's backend (not to be had). Its data is backend.txt beside it;
 * balances and orders change in memory only. Start it: see the README (port 8090 by default).
 */
package fake;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

public class CourseBackend extends FormServer {
    /** Course kinds by the app's coupon-list type (1, 2, 3) and free-order type (1, 2, 4). */
    private static final String[] COUPON_KINDS = {null, "video", "live", "offline"};
    private static final String[] FREE_KINDS = {null, "video", "live", null, "offline"};
    private final List<String> pays = new ArrayList<>();
    private String[] wxpay;
    private final Map<String, Double> balances = new HashMap<>();
    /** KIND/ID: price. */
    private final Map<String, Double> prices = new HashMap<>();
    /** ID TYPE PRICE DISCOUNT KIND COURSE_ID OWNER NAME. */
    private final List<String[]> coupons = new ArrayList<>();
    /** Orders placed: NUMBER TOKEN KIND/ID TOTAL PAY_STYLE paid|unpaid. */
    public final List<String> orders = new ArrayList<>();

    public CourseBackend(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split(" ");
            switch (f[0]) {
                case "pay":
                    pays.addAll(Arrays.asList(f).subList(1, f.length));
                    break;
                case "wxpay":
                    wxpay = f;
                    break;
                case "user":
                    balances.put(f[1], Double.valueOf(f[2]));
                    break;
                case "course":
                    prices.put(f[1] + "/" + f[2], Double.valueOf(f[3]));
                    break;
                case "coupon":
                    coupons.add(Arrays.copyOfRange(f, 1, f.length));
                    break;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        new CourseBackend(Paths.get("stubs/server/fake/backend.txt"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    @Override
    protected String answer(String path, Map<String, String> form) {
        String token = form.get("oauth_token");
        switch (path) {
            case "pay/switch":
                StringJoiner keys = new StringJoiner(",", "[", "]");
                pays.forEach(key -> keys.add(quote(key)));
                return reply(200, "ok", keys.toString());
            case "user/account":
                Double balance = balances.get(token);
                return balance == null ? reply(401, "请先登录", null)
                        : reply(200, "ok", "{\"learn\":" + quote(balance.toString()) + "}");
            case "coupon/list":
                String course = COUPON_KINDS[Integer.parseInt(form.get("type"))] + "/" + form.get("id");
                StringJoiner list = new StringJoiner(",", "[", "]");
                for (String[] coupon : coupons) {
                    if (coupon[6].equals(token) && fits(coupon, course)) {
                        list.add(json(coupon));
                    }
                }
                return reply(200, "ok", list.toString());
            case "coupon/card":
                for (String[] coupon : coupons) {
                    if (coupon[6].equals("#" + form.get("number"))) {
                        return reply(200, "ok", json(coupon));
                    }
                }
                return reply(404, "卡号无效", null);
            case "order/free":
                return order(token, FREE_KINDS[Integer.parseInt(form.get("type"))] + "/" + form.get("id"), form, true);
            case "order/buy":
                return order(token, form.get("kind") + "/" + form.get("id"), form, false);
        }
        return null;
    }

    private String order(String token, String course, Map<String, String> form, boolean free) {
        Double price = prices.get(course);
        if (!balances.containsKey(token)) {
            return reply(401, "请先登录", null);
        }
        if (price == null) {
            return reply(404, "课程不存在", null);
        }
        double total = price;
        String couponId = form.get("coupon_id");
        if (!"-1".equals(couponId)) {
            String[] coupon = coupons.stream().filter(c -> c[0].equals(couponId)).findFirst().orElse(null);
            if (coupon == null || !(coupon[6].equals(token) || coupon[6].startsWith("#")) || !fits(coupon, course)) {
                return reply(400, "优惠券不可用", null);
            }
            total -= coupon[1].equals("1") ? Double.parseDouble(coupon[2])
                    : coupon[1].equals("2") ? price - Double.parseDouble(coupon[3]) * price / 10 : price;
            total = Math.max(0, total);
        }
        if (free && total > 0) {
            return reply(400, "该课程不是免费课程", null);
        }
        String style = form.get("pay_style");
        String number = String.valueOf(100001 + orders.size());
        String data = "{}";
        if (total > 0) {
            if (!pays.contains(style)) {
                return reply(400, "不支持的支付方式：" + style, null);
            }
            if (style.equals("lcnpay")) {
                if (balances.get(token) < total) {
                    return reply(400, "余额不足", null);
                }
                balances.put(token, balances.get(token) - total);
            } else if (style.equals("alipay")) {
                // Unlike a real Alipay app order string, this one carries no app id, method or
                // sign, only the order number, the total and the course key.
                data = "{\"alipay\":{\"basic\":" + quote("out_trade_no=" + number + "&total_amount=" + total
                        + "&subject=" + course) + "}}";
            } else {
                // The prepay id is built from the order number rather than got from WeChat's order
                // API, so WeChat's own SDK would not know it.
                data = "{\"wxpay\":{\"basic\":" + wxpayFields("wx" + number) + "}}";
            }
        }
        boolean paid = total == 0 || style.equals("lcnpay");
        orders.add(number + " " + token + " " + course + " " + total + " " + style + (paid ? " paid" : " unpaid"));
        return reply(200, free ? "领取成功" : "下单成功", data);
    }

    private static boolean fits(String[] coupon, String course) {
        return course.equals(coupon[4] + "/" + coupon[5]) || course.startsWith(coupon[4] + "/") && coupon[5].equals("*");
    }

    private static String json(String[] coupon) {
        return "{\"coupon_id\":" + coupon[0] + ",\"type\":" + coupon[1] + ",\"price\":" + coupon[2]
                + ",\"discount\":" + coupon[3] + ",\"name\":" + quote(coupon[7]) + "}";
    }

    /** WeChat's app pay fields, signed with the MD5 of the fields in name order and the key. */
    private String wxpayFields(String prepayId) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String fields = "appid=" + wxpay[1] + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wxpay[2]
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp;
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((fields + "&key=" + wxpay[3]).getBytes(StandardCharsets.UTF_8));
            String sign = String.format("%032X", new BigInteger(1, digest));
            return "{\"appid\":" + quote(wxpay[1]) + ",\"partnerid\":" + quote(wxpay[2]) + ",\"prepayid\":"
                    + quote(prepayId) + ",\"packages\":\"Sign=WXPay\",\"noncestr\":" + quote(nonce)
                    + ",\"timestamp\":" + quote(timestamp) + ",\"sign\":" + quote(sign) + "}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
