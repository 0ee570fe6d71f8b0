/*
 * Keeps login state in a static user; isLogin needs that user to have a non-empty user_id.
 */
package com.pelvador.business;

import android.text.TextUtils;

public class PelvadorSDK {
    /** The logged-in user, null when nobody is. */
    public static User user;

    public static boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.user_id);
    }

    public static class User {
        public String user_id;
    }
}
