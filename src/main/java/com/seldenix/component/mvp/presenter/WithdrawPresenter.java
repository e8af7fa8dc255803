package com.seldenix.component.mvp.presenter;

/**
 * Loads withdraw settings and submits a withdrawal whose amount is passed as a String.
 */
public interface WithdrawPresenter {
    void doInitSettings();

    void doWithdraw(String amount);
}
