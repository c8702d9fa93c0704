/*
 * Swipe-only touch callback for notification rows. Each selection, drawing and clearing hook takes
 * the row holder's foreground layout and passes it to the default UI util, so only that inner view
 * moves while the rest of the row stays in place. Drag moves are refused. A finished swipe goes to
 * the listener together with the holder's adapter position. Every cast assumes the holder is a
 * NotificationAdapter.MyViewHolder.
 */
package com.selvitix.activity;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.adapter.NotificationAdapter;

public class NotificationItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives each completed swipe, so it must be set before any swipe finishes.
     */
    private NotificationItemTouchHelper.RecyclerItemTouchHelperListener listener;

    public NotificationItemTouchHelper(int dragDirs, int swipeDirs, NotificationItemTouchHelper.RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when the gesture is released, so the
        // foreground is only marked selected while a row is held.
        if (viewHolder != null) {
            final RelativeLayout relativeLayout = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(relativeLayout);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout relativeLayout = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, relativeLayout, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout relativeLayout = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().clearView(relativeLayout);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout relativeLayout = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        getDefaultUIUtil().onDraw(c, recyclerView, relativeLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every move, and with drag directions of 0 no drag starts at all.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe finishes and may be RecyclerView.NO_POSITION (-1) if
        // the adapter changed and layout has not run yet.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Implemented by the screen that owns the list, which decides what a swipe means.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
