/*
 * Shows the user's notifications, loads them from the server on creation, and deletes one (swipe
 * left, then confirm) or all (button, then confirm). Both server calls go through TTServiceClass
 * with Messengers, and the replies arrive on the handlers. The handlers edit
 * userClass.getNotificationList() in place and then call notifyDataSetChanged on the adapter built
 * over that list. deletePos and isAllDelete are set just before a delete request and read by the
 * delete handler to choose which rows to drop, so a second delete sent before the first reply
 * overwrites them.
 */
package com.selvitix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selvitix.R;
import com.selvitix.adapter.NotificationAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTNotificationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupCallBackTwoButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationNewActivity extends DrawerActivity implements NotificationItemTouchHelper.RecyclerItemTouchHelperListener {

    private TextView tv_delete_all, tv_no_data;

    private TTApplicationClass applicationObj;
    private TTUserClass userClass;
    private CustomProgressDialog progressDialog;

    private RecyclerView rv_notification;
    private RelativeLayout rl_contain;

    NotificationAdapter notificationAdapter;

    /**
     * Index of the single row awaiting server deletion; it is meaningful only between the confirm
     * tap and the delete reply.
     */
    int deletePos = 0;
    /**
     * Tells the delete handler whether to clear the whole list or remove only deletePos.
     */
    boolean isAllDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(NotificationNewActivity.this);
        userClass = TTUserClass.getInstance();
        applicationObj = (TTApplicationClass) this.getApplicationContext();
        progressDialog = new CustomProgressDialog(NotificationNewActivity.this);
        setBodyContentView(R.layout.activity_notification);
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationObj.startLoopMusic();
        applicationObj.setCurrentActivity(NotificationNewActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObj.clearReferencesActivity(NotificationNewActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObj.clearReferencesActivity(NotificationNewActivity.this);
        unRegisterBaseActivityReceiver();
    }

    private void initview() {
        tv_delete_all = findViewById(R.id.tv_delete_all);
        rv_notification = (RecyclerView) findViewById(R.id.rv_notification);
        rl_contain = (RelativeLayout) findViewById(R.id.rl_contain);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        tv_delete_all.setOnClickListener(DeleteAllClickListener);
        System.out.println("Delete All : " + userClass.getNotificationList().size());
        notificationAdapter = new NotificationAdapter(NotificationNewActivity.this, userClass.getNotificationList());
        rv_notification.setAdapter(notificationAdapter);

        /*
         * Setup RecyclerView
         * */
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NotificationNewActivity.this);
        rv_notification.setLayoutManager(mLayoutManager);
        // Drag directions 0 and swipe direction LEFT allow only leftward swipes, and these are
        // reported back to this activity's onSwiped.
        new ItemTouchHelper(new NotificationItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(rv_notification);

        // The list is fetched on every creation, and the loader stays up until the notification
        // handler or the error handler dismisses it.
        startServiceForNotification();
    }

    View.OnClickListener DeleteAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With an empty list the button does nothing and no confirmation appears.
            if (userClass.getNotificationList().size() > 0) {
                PopupClass.showPopupWithTitleMessageTwoButton(NotificationNewActivity.this, "", "Are you Sure. Do you want to delete all Notifications?", new PopupCallBackTwoButton() {
                    @Override
                    public void onFirstButtonClick() {
                    }

                    @Override
                    public void onSecondButtonClick() {
                        // Set before the request so the reply clears the whole list instead of
                        // removing one index.
                        isAllDelete = true;
                        String notiIds = "";
                        // IDs are joined with commas without a leading one, e.g. IDs 4, 9 and 12
                        // give "4,9,12"; the first ID is taken as is because notiIds is still
                        // empty then.
                        for (int i = 0; i < userClass.getNotificationList().size(); i++) {
                            if (notiIds.isEmpty()) {
                                notiIds = userClass.getNotificationList().get(i).getNotificationID();
                            } else {
                                notiIds = notiIds + "," + userClass.getNotificationList().get(i).getNotificationID();
                            }
                        }
                        startServiceForDeleteNotification(notiIds);
                    }
                });
            }
        }
    };

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Other holder types are ignored, so only notification rows start the confirm flow.
        if (viewHolder instanceof NotificationAdapter.MyViewHolder) {
            // get the swiped item name to display it in snack bar
            String name = userClass.getNotificationList().get(viewHolder.getAdapterPosition()).getNotificationTitle();

            // ask the user to confirm deletion of the item
            notificationItemClickListener(viewHolder.getAdapterPosition());

            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar.make(rl_contain, name + "remove from cart", Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * The position is captured when the row is swiped, and the confirm tap deletes the row at that
     * index in the list as it is then.
     */
    public void notificationItemClickListener(final int pos) {
        PopupClass.showPopupWithTitleMessageTwoButton(NotificationNewActivity.this, "", "Are you Sure. Do you want to delete?", new PopupCallBackTwoButton() {
            @Override
            public void onFirstButtonClick() {
                // No brings the swiped row back.
                notificationAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onSecondButtonClick() {
                // Stored so the delete handler knows which index to remove once the server
                // confirms.
                deletePos = pos;
                isAllDelete = false;
                startServiceForDeleteNotification(userClass.getNotificationList().get(deletePos).getNotificationID());
            }
        });
    }

    //  Service call for Notification list
    protected Handler ResultNotificationHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            try {
                // The reply JSON arrives as a string under "result". A missing or unparsable value
                // lands in the catch, which puts the unreadable-reply text into the same message
                // and hands it straight to the error handler.
                JSONObject response = new JSONObject(msg.getData().getString("result"));
                if (response.optBoolean("status_flag")) {
                    JSONArray notificationArray = response.optJSONArray("notifications");
                    // The list is rebuilt from scratch: each object's "id" becomes the ID and its
                    // "content" becomes the title, and optString yields "" for a missing key.
                    userClass.getNotificationList().clear();
                    for (int i = 0; i < notificationArray.length(); i++) {
                        JSONObject object = notificationArray.optJSONObject(i);
                        TTNotificationClass ttNotificationClass = new TTNotificationClass();
                        ttNotificationClass.setNotificationID(object.optString("id"));
                        ttNotificationClass.setNotificationTitle(object.optString("content"));
                        userClass.getNotificationList().add(ttNotificationClass);
                    }
                    notificationAdapter.notifyDataSetChanged();

                    // The empty-state text is only hidden here, when at least one row arrived.
                    if (userClass.getNotificationList().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                    }
                } else {
                    // When status_flag is false or missing, the server's "message" is shown and
                    // the list is left untouched.
                    PopupClass.showPopupWithTitleMessageOneButton(NotificationNewActivity.this, "Ok", "", response.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    private void startServiceForNotification() {

        progressDialog.showLoader();
        new TTServiceClass(NotificationNewActivity.this, new Messenger(ResultNotificationHandler), new Messenger(ResultErrorHandler))
                .notificationsPostAction(userClass.getUserId());
    }

    //  Service call for remove notification
    protected Handler ResultNotificationDeleteHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            try {
                JSONObject response = new JSONObject(msg.getData().getString("result"));
                if (response.optBoolean("status_flag")) {
                    // The list is changed only after the server confirms, so a failed delete
                    // leaves every row in place.
                    if (isAllDelete) {
                        userClass.getNotificationList().clear();
                    } else {
                        // Removal is by index, e.g. deletePos 2 drops the third row.
                        userClass.getNotificationList().remove(deletePos);
                    }
                    notificationAdapter.notifyDataSetChanged();
                    // The empty-state text shows once the last row is gone, whether by a single
                    // delete or by delete-all.
                    if (userClass.getNotificationList().isEmpty()) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    PopupClass.showPopupWithTitleMessageOneButton(NotificationNewActivity.this, "Ok", "", response.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    /**
     * Shows the loader, and either the delete handler or the error handler dismisses it.
     */
    private void startServiceForDeleteNotification(String notificationIds) {

        progressDialog.showLoader();
        new TTServiceClass(NotificationNewActivity.this, new Messenger(ResultNotificationDeleteHandler), new Messenger(ResultErrorHandler))
                .notificationsDeletePostAction(userClass.getUserId(), notificationIds);
    }

    //  General error handler
    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {

            // The loader is dismissed in every case, including when no popup follows.
            progressDialog.dismissDialog();

            // No popup appears when there is no error_msg or the activity is finishing. An empty
            // error_msg is replaced with the no-internet text.
            if (msg.getData().getString("error_msg") == null || isFinishing()) {
            } else {
                String errorMsg = msg.getData().getString("error_msg");
                if (msg.getData().getString("error_msg").isEmpty()) {
                    errorMsg = getResources().getString(R.string.no_internet);
                }
                errorType = msg.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(NotificationNewActivity.this, "Ok", "", errorMsg, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {
                    }
                });
            }
        }
    };
}
