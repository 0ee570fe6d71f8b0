/*
 * Stand-in for the MVP frame's Application: the one the manifest names. It is its own
 * AppComponent, handing out the application and one shared OkHttpClient.
 */
package com.jess.arms.base;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application implements AppComponent {
    static BaseApplication sInstance;
    private OkHttpClient mOkHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // A default OkHttpClient, without the timeouts or interceptors that MVPArms' ClientModule
        // sets.
        mOkHttpClient = new OkHttpClient();
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public AppComponent getAppComponent() {
        return this;
    }

    @Override
    public Application application() {
        return this;
    }

    @Override
    public OkHttpClient okHttpClient() {
        return mOkHttpClient;
    }
}
