/*
 * Callbacks that a two-button popup calls, one for each button tapped.
 */
package com.selvitix.popup;

public interface PopupCallBackTwoButton {

    public void onFirstButtonClick();
    public void onSecondButtonClick();
}
