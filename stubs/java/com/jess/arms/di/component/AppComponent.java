/* Stand-in for the MVP frame's app-wide component: what activity components depend on. */
package com.jess.arms.di.component;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * MVPArms' AppComponent offers more, such as Gson and the repository manager.
 */
public interface AppComponent {
    Application application();

    OkHttpClient okHttpClient();
}
