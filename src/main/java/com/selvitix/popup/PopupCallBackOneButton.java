/*
 * Callback that a single-button popup calls when its button is tapped.
 */
package com.selvitix.popup;

public interface PopupCallBackOneButton {

    public void onFirstButtonClick();
}
