/* Stand-in for the MVP frame's presenter contract: ended with its activity. */
package com.jess.arms.mvp;

/**
 * MVPArms' IPresenter also declares onStart.
 */
public interface IPresenter {
    void onDestroy();
}
