/*
 * Shows notification titles in a RecyclerView and lets callers remove a row and put it back at a
 * given index. Each holder exposes its foreground and background layouts publicly, so code outside
 * the adapter can work with the two layers of a row. The adapter edits the list it was given, and
 * it notifies RecyclerView after each change so the row animates.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.classstructure.TTNotificationClass;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list, not a copy, so removeItem and restoreItem change it for every
     * holder of that reference.
     */
    private ArrayList<TTNotificationClass> listNotification = new ArrayList<>();

    public NotificationAdapter(Context context, ArrayList<TTNotificationClass> ttNotificationClasses){
        this.mContext = context;
        this.listNotification = ttNotificationClasses;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_noti_title.setText(listNotification.get(position).getNotificationTitle());
    }

    @Override
    public int getItemCount() {
        return listNotification.size();
    }

    /**
     * The list is changed before notifyItemRemoved so the count matches. The position must be
     * between 0 and size minus 1.
     */
    public void removeItem(int position){
        listNotification.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Restoring at the index a row was removed from puts it back in the same slot. For example,
     * removing index 2 and restoring it at 2 gives the original order. The index must be between 0
     * and size.
     */
    public void restoreItem(TTNotificationClass ttNotificationClass, int position){
        listNotification.add(position, ttNotificationClass);
        notifyItemInserted(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView delete_icon;
        private TextView tv_noti_title;
        /**
         * These layouts are public so code outside the adapter can reach a row's foreground and
         * background.
         */
        public RelativeLayout viewForeground;
        public RelativeLayout viewBackground;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            delete_icon = (ImageView) itemView.findViewById(R.id.delete_icon);

            tv_noti_title = (TextView) itemView.findViewById(R.id.tv_noti_title);

            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
            viewBackground = (RelativeLayout) itemView.findViewById(R.id.view_background);
        }
    }
}
