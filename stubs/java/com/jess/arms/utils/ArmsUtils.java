/* Stand-in for the MVP frame's ArmsUtils: messages are shown as a Toast. */
package com.jess.arms.utils;

import android.content.Intent;
import android.widget.Toast;

import com.jess.arms.base.BaseApplication;

public class ArmsUtils {
    public static void snackbarText(String text) {
        // MVPArms' snackbarText shows a Snackbar instead.
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Intent intent) {
        BaseApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
