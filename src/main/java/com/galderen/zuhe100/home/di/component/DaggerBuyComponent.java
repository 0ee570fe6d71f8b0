/*
 * Implements BuyComponent by building the object graph directly. The Builder takes a BuyModule and
 * an AppComponent. Each presenter request creates a new BuyModel from the application and the
 * OkHttpClient, passes it through BuyModule and pairs it with the module's view.
 */
package com.galderen.zuhe100.home.di.component;

import com.galderen.zuhe100.home.di.module.BuyModule;
import com.galderen.zuhe100.home.mvp.model.BuyModel;
import com.galderen.zuhe100.home.mvp.presenter.BuyPresenter;
import com.galderen.zuhe100.home.mvp.ui.buy.activity.BuyActivity;
import com.galderen.zuhe100.home.mvp.ui.buy.activity.BuyActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

import javax.inject.Provider;

/** Written by hand in Dagger's generated style; no annotation processor runs. */
public final class DaggerBuyComponent implements BuyComponent {
    private final BuyModule buyModule;
    private final AppComponent appComponent;

    private DaggerBuyComponent(Builder builder) {
        this.buyModule = builder.buyModule;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unscoped: each call creates a new model.
     */
    private BuyModel getBuyModel() {
        return new BuyModel(appComponent.application(), appComponent.okHttpClient());
    }

    private BuyPresenter getBuyPresenter() {
        return new BuyPresenter(buyModule.provideBuyModel(getBuyModel()), buyModule.provideBuyView());
    }

    @Override
    public void inject(BuyActivity activity) {
        // Each get() on this provider builds a fresh BuyPresenter, model included.
        BuyActivity_MembersInjector.create(new Provider<BuyPresenter>() {
            @Override
            public BuyPresenter get() {
                return getBuyPresenter();
            }
        }).injectMembers(activity);
    }

    public static final class Builder {
        private BuyModule buyModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Neither dependency is checked here; a missing one shows up as a NullPointerException
         * only when a presenter is first built.
         */
        public BuyComponent build() {
            return new DaggerBuyComponent(this);
        }

        public Builder buyModule(BuyModule buyModule) {
            this.buyModule = buyModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }
    }
}
