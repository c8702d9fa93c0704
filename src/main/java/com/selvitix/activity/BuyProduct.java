/*
 * Sells three in-app products through Google Play Billing, each worth a fixed number of seconds,
 * and credits the bought seconds to the user. onCreate builds the billing client, which connects,
 * queries details for the three SKUs and hands them to a list adapter that also receives the
 * client. Play reports completed purchases to onPurchasesUpdated. It consumes the first purchase,
 * adds its seconds to the locally stored time remaining, saves the user object and posts the
 * purchase to the backend. The backend reply arrives on the two Handlers through Messengers; they
 * hide the loader and show the reply in a one-button popup.
 */
package com.selvitix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selvitix.R;
import com.selvitix.adapter.MyAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyProduct extends AppBaseActivity implements PurchasesUpdatedListener {

    private ImageView iv_back;
    private Button btn_cancel;
    private CustomProgressDialog progressDialog;
    private TTApplicationClass applicationObject;
    private TTUserClass userClass;
    /**
     * Created in setupBillingClient with this activity as the purchase listener. The adapter gets
     * the same instance, so the client must exist before loadRecyclerview runs.
     */
    private BillingClient billingClient;
    TextView tv_username;
    // --------widget
    private RecyclerView recyclerView;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setUpcustomTheme(BuyProduct.this);
        registerBaseActivityReceiver();
        setContentView(R.layout.activity_buy_product);
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(BuyProduct.this);
        applicationObject = (TTApplicationClass) getApplicationContext();
        tv_username = (TextView) findViewById(R.id.tv_username);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_username.setText(userClass.getUserName());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(BuyProduct.this));
        iv_back.setOnClickListener(BackAction);
        setupBillingClient();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, it restarts the app's loop music and
        // becomes the application's current activity. onPause and onDestroy clear that reference
        // again.
        applicationObject.startLoopMusic();
        applicationObject.setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    //-------Back Button ACTION
    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };


    //----------HANDLER CLASSES--------------
    //-------------RESULT SUCCES HANDLER--------------------
    protected Handler ResultSavePurcaseAction = new Handler() {
        // Handles replies sent to the success Messenger. The reply's "message" is shown as is, and
        // a reply that is not JSON is only logged, so no popup appears.
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + msg);
                JSONObject object = new JSONObject(msg.getData().getString("result"));
                 PopupClass.showPopupWithTitleMessageOneButton(BuyProduct.this,"Ok","", object.optString("message"), new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //-------------RESULT error HANDLER--------------------
    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();

            // A null "error_msg" means nothing is shown, and an empty one is replaced by the
            // no-internet text. The isFinishing check skips the popup while the activity is
            // closing, since a dialog needs a live window.
            if (msg.getData().getString("error_msg") != null) {
                if (isFinishing())
                    return;
                String msgText = msg.getData().getString("error_msg");
                if (msg.getData().getString("error_msg").isEmpty()) msgText = getResources().getString(R.string.no_internet);
                errorType = msg.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(BuyProduct.this,"Ok","", msgText, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }

        }
    };


    private void loadRecyclerview(List<SkuDetails> skuDetailsList) {
        MyAdapter adapter = new MyAdapter(BuyProduct.this, skuDetailsList, billingClient);
        recyclerView.setAdapter(adapter);

    }

    private void setupBillingClient() {

        billingClient = BillingClient.newBuilder(BuyProduct.this)
                .setListener(this)
                .build();

        // Connecting is asynchronous. Nothing is queried until onBillingSetupFinished reports OK
        // and the client is ready; any other response code is shown raw in a toast.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {

                    if (billingClient.isReady()) {

                        // Only these three product ids are requested, and onPurchasesUpdated maps
                        // each of them back to its number of seconds. A new product therefore
                        // needs an entry in both places.
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(Arrays.asList(
                                        "toktok_1800_seconds",
                                        "toktok_3600_seconds",
                                        "toktok_7200_seconds"
                                        ))
                                .setType(BillingClient.SkuType.INAPP)
                                .build();

                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {

                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    loadRecyclerview(skuDetailsList);
                                } else {
                                    Toast.makeText(BuyProduct.this, "cannot query product", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Purchase history is only printed to the log and does not affect the
                        // balance.
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                System.out.println("purchasesList : " + purchasesList + " : " + responseCode);

                            }
                        });
                    } else {
                        Toast.makeText(BuyProduct.this, "Billing client not ready", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BuyProduct.this, "" + responseCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(BuyProduct.this, "You are disconnect from billing", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // Credit depends only on the list being non-empty. Only the first purchase in the list is
        // consumed and credited.
        if (purchases != null && purchases.size() > 0) {

            // Consuming lets the same SKU be bought again. The credit below runs right away and
            // does not wait for this callback.
            billingClient.consumeAsync(purchases.get(0).getPurchaseToken(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int responseCode, String s) {
                    System.out.println("responseCode : " + responseCode);
                }
            });
            String timereamenign = "";

            // The SKU is mapped to its seconds. An unknown SKU leaves the string empty, so the
            // block below is skipped and nothing is saved or sent.
            if (purchases.get(0).getSku().equalsIgnoreCase("toktok_7200_seconds")) {
                timereamenign= "7200";
            } else if (purchases.get(0).getSku().equalsIgnoreCase("toktok_3600_seconds")) {
                timereamenign= "3600";
            } else if (purchases.get(0).getSku().equalsIgnoreCase("toktok_1800_seconds")) {
                timereamenign = "1800";
            }

            if(!timereamenign.isEmpty()) {
                // The lyrics screen leaves the time left with a fraction, e.g. "99.52".
                float timeremaingValue = 0;
                // Worked example: a stored "99.52" plus an 1800-second pack gives 1899.52f, saved
                // as "1899.52". With nothing stored, the pack alone becomes 1800.0f, saved as
                // "1800.0".
                if(!userClass.getPurchaseObject().getTimereamening().isEmpty())
                    timeremaingValue = Float.parseFloat(userClass.getPurchaseObject().getTimereamening())+Integer.parseInt(timereamenign);
                else
                    timeremaingValue = Integer.parseInt(timereamenign);

                userClass.getPurchaseObject().setTimereamening(String.valueOf(timeremaingValue));
                // The local total is updated and saved before the backend call starts, and the
                // error handler does not roll it back.
                Utility.saveUserClass(BuyProduct.this,userClass);
                // The backend receives only the pack's seconds and the order id, not the new
                // total.
                startServiceForSavePurcase(timereamenign,purchases.get(0).getOrderId());
            }
        }
    }

    private void startServiceForSavePurcase(String timereamenign,String orderId) {
        // The loader stays up until one of the two handlers dismisses it.
        progressDialog.showLoader();
        //----------Service initiation-----------------------
        TTServiceClass ttserviceclass = new TTServiceClass(BuyProduct.this, new Messenger(ResultSavePurcaseAction), new Messenger(ResultErrorHandler));
        ttserviceclass.savePurchaseTimeAction(userClass.getUserId(),timereamenign,orderId);

    }

}
