/*
 * Gives a BuyActivity its presenter. Each injectMembers call takes one BuyPresenter from the
 * provider and hands it to the base activity's injector to set mPresenter. create wraps the
 * constructor.
 */
package com.galderen.zuhe100.home.mvp.ui.buy.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.galderen.zuhe100.home.mvp.presenter.BuyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuyActivity_MembersInjector
    implements MembersInjector<BuyActivity> {
  private final Provider<BuyPresenter> mPresenterProvider;

  public BuyActivity_MembersInjector(Provider<BuyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BuyActivity> create(
      Provider<BuyPresenter> mPresenterProvider) {
    return new BuyActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BuyActivity instance) {
    // The provider is consulted on every call, so each injection asks it afresh.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
