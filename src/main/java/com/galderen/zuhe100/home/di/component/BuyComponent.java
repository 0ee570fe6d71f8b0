/*
 * Dagger component that injects BuyActivity, taking the view from BuyModule and the app-wide
 * objects from AppComponent.
 */
package com.galderen.zuhe100.home.di.component;

import com.galderen.zuhe100.home.di.module.BuyModule;
import com.galderen.zuhe100.home.mvp.ui.buy.activity.BuyActivity;
import com.jess.arms.di.component.AppComponent;

import dagger.Component;

@Component(modules = BuyModule.class, dependencies = AppComponent.class)
public interface BuyComponent {
    void inject(BuyActivity activity);
}
