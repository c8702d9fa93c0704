/*
 * Drives the notifications screen against the test server, where a fresh account starts with
 * exactly one welcome notification. That notification is removed either by swiping its row and
 * confirming, or through delete all. Both tests use openNotifications to create and log in the
 * account, then confirmAndExpectNone to press Yes and check that the list empties both on screen
 * and on the server. The email kept in a field links those two steps, since the server check logs
 * in again with it.
 */
package com.selvitix;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.activity.NotificationNewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notifications from the server, one deleted by a confirmed swipe, or all at once. */
public class NotificationTest extends AppTestBase {

    /**
     * Set by openNotifications and read by confirmAndExpectNone, so in each test the first must
     * run before the second.
     */
    private String email;

    private NotificationNewActivity openNotifications() throws Exception {
        email = newAccount();
        logIn(email);
        NotificationNewActivity screen = launch(NotificationNewActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        // Waits for both the adapter count and a laid-out row, because the title text is read
        // straight from the first view holder.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Welcome, Ann! Pick a song from the list and start learning its words.",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_noti_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
        return screen;
    }

    /** Confirms the popup with the given question, and waits until the list is empty here and on the server. */
    private void confirmAndExpectNone(NotificationNewActivity screen, String question) throws Exception {
        assertEquals(question + " | No | Yes", popupText());
        // btn_2 is Yes, matching the second label in the popup text.
        popup().findViewById(R.id.btn_2).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The notifications request takes a user id rather than an email, so the id comes from a
        // fresh login with the password used for new accounts.
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        assertEquals(0, post("notifications", "user_id", id).getJSONArray("notifications").length());
    }

    @Test
    public void swipedRowIsDeletedWhenConfirmed() throws Exception {
        NotificationNewActivity screen = openNotifications();
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        // No brings the swiped row back: the list is told that the row changed.
        boolean[] changed = {false};
        // Records whether a change notification starts at position 0; pressing No must send one so
        // the swiped-away row is redrawn in place.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0] = positionStart == 0;
            }
        });
        swipe(list);
        assertEquals("Are you Sure. Do you want to delete? | No | Yes", popupText());
        popup().findViewById(R.id.btn_1).performClick();
        assertTrue(changed[0]);
        // A second swipe would be lost while the restore animation or pending updates are still
        // running, so the test waits for both to end.
        waitFor(() -> !list.hasPendingAdapterUpdates() && !list.isAnimating());
        swipe(list);
        confirmAndExpectNone(screen, "Are you Sure. Do you want to delete?");
    }

    private static void swipe(RecyclerView list) {
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Aims at the vertical centre of the first row so every event lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Starts 10 pixels from the right edge and moves 30 pixels left on each of 10 steps, 300
        // pixels over 100 ms in all, then lifts at width minus 310; the list reads this leftward
        // drag as a swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, list.getWidth() - 10 - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, list.getWidth() - 310, y, 0));
    }

    @Test
    public void deleteAllAsksThenDeletesEveryNotification() throws Exception {
        NotificationNewActivity screen = openNotifications();
        click(screen, R.id.tv_delete_all);
        popup().findViewById(R.id.btn_1).performClick();
        WordListTest.settle();
        // After No, the single notification must still be listed.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_notification)).getAdapter().getItemCount());
        click(screen, R.id.tv_delete_all);
        confirmAndExpectNone(screen, "Are you Sure. Do you want to delete all Notifications?");
    }
}
