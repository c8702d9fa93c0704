/*
 * Callback pair for popups that either close or submit two strings.
 */
package com.selvitix.popup;

public interface PopUpCallBackTwoParameter {
    public void onCloseButtonClick();
    public void onSubmitButtonClick(String string,String string2);
}
