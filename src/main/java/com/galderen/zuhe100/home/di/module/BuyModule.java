/*
 * Supplies the contract bindings: the view given at construction, and BuyModel as the Model
 * implementation.
 */
package com.galderen.zuhe100.home.di.module;

import com.galderen.zuhe100.home.mvp.contract.BuyContract;
import com.galderen.zuhe100.home.mvp.model.BuyModel;

import dagger.Module;
import dagger.Provides;

@Module
public class BuyModule {
    private BuyContract.View view;

    public BuyModule(BuyContract.View view) {
        this.view = view;
    }

    @Provides
    public BuyContract.View provideBuyView() {
        return this.view;
    }

    @Provides
    public BuyContract.Model provideBuyModel(BuyModel model) {
        // Returns the model unchanged, which binds the interface to the concrete class.
        return model;
    }
}
