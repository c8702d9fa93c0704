/*
 * Lists in-app purchase products from Play Billing SkuDetails and starts the purchase flow for a
 * tapped row. A tap on a row reaches ViewHolder.onClick. That calls the IProductListener installed
 * at bind time, which builds BillingFlowParams for the product at the tapped position. It then
 * calls launchBillingFlow on the supplied BillingClient with the activity.
 */
package com.selvitix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.selvitix.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Activity mainActivity;
    private List<SkuDetails> list = new ArrayList<>();
    /**
     * The client is used as given. It must already be connected when a row is tapped for
     * launchBillingFlow to start a purchase.
     */
    BillingClient billingClient;

    public MyAdapter(Activity mainActivity, List<SkuDetails> list, BillingClient billingClient) {
        this.mainActivity = mainActivity;
        this.list = list;
        this.billingClient = billingClient;
    }

    @NonNull
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new MyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, final int position) {

        holder.tv_item.setText(list.get(position).getTitle());
        // A product whose title equals "Sample Title", ignoring case, is shown as "Test Purchase".
        // All other titles are shown unchanged.
        if (list.get(position).getTitle().equalsIgnoreCase("Sample Title")) {
            holder.tv_item.setText("Test Purchase");
        }

        // The listener looks up the product by the position passed at click time, not the one
        // captured at bind. A row that has since moved still buys the product now shown there.
        holder.setProductListener(new IProductListener() {
            @Override
            public void onProductClickListener(View v, int pos) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(list.get(pos)).build();
                billingClient.launchBillingFlow(mainActivity, params);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_item;
        IProductListener productListener;

        public void setProductListener(IProductListener productListener) {
            this.productListener = productListener;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
            // The holder itself handles item clicks. It forwards them only through the listener
            // that onBindViewHolder sets, so a bind must happen before the first tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            productListener.onProductClickListener(v,getAdapterPosition());
        }
    }
}
