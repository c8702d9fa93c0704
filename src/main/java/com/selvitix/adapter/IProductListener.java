/*
 * Callback for a tapped product row, given the clicked view and its position.
 */
package com.selvitix.adapter;

import android.view.View;

public interface IProductListener {
    void onProductClickListener(View v,int pos);
}
