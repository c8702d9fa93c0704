/*
 * Runs the store screen over the billing stub, which answers every purchase flow as cancelled. A
 * completed purchase is therefore simulated by calling onPurchasesUpdated directly with OK and one
 * purchase. After each step, the time in the TTUserClass purchase object and the server's
 * time_remaining are both checked.
 */
package com.selvitix;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.selvitix.activity.BuyProduct;
import com.selvitix.classstructure.TTUserClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store lists the products and starts a purchase; only a completed one adds time. */
public class StoreTest extends AppTestBase {

    private static TextView product(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item);
    }

    @Test
    public void storeListsProductsAndOnlyACompletedPurchaseAddsTime() throws Exception {
        String email = newAccount();
        logIn(email);
        BuyProduct store = launch(BuyProduct.class);
        assertEquals("Ann", ((TextView) store.findViewById(R.id.tv_username)).getText().toString());
        RecyclerView list = store.findViewById(R.id.recyclerList);
        // Bound holders exist only after layout, and product() needs one, so the test waits until
        // the third row has one.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1800 seconds|3600 seconds|7200 seconds",
                product(list, 0).getText() + "|" + product(list, 1).getText() + "|" + product(list, 2).getText());

        // Unpaid by default: the purchase never completes.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The stub posts its cancelled result to the main looper, so idling delivers it before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", TTUserClass.getInstance().getPurchaseObject().getTimereamening());
        assertEquals("0", post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("time_remaining"));

        // A purchase the store completes adds its seconds, also to time left part-used by the lyrics.
        TTUserClass.getInstance().getPurchaseObject().setTimereamening("10.5");
        // Local time set to 10.5 plus the 3600-second product gives 3610.5 locally, while the
        // server, which held 0, reports 3600.
        store.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("order.1", "toktok_3600_seconds", "token.1")));
        assertTrue(popupText().contains("3600 seconds have been added to your time"));
        assertEquals(3610.5f, Float.parseFloat(TTUserClass.getInstance().getPurchaseObject().getTimereamening()), 0);
        assertEquals("3600", post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("time_remaining"));
    }
}
