/*
 * Callback pair that a filter popup invokes for its apply and clear actions.
 */
package com.selvitix.popup;

public interface PopUpCallBackFilterTwoButton {
    public void onApplyButtonClick(String filterString);
    public void onClearButtonClick();

}
