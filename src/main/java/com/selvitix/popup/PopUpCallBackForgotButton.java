/*
 * Callback pair for popups with a close icon and a one-string submit.
 */
package com.selvitix.popup;

public interface PopUpCallBackForgotButton {
    public void onCloseButtonClick();
    public void onSubmitButtonClick(String string);
}
