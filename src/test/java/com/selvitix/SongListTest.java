/*
 * Tests the song list against the server's six songs. It checks the playlist tab, likes and
 * dislikes, the bell, a replaced reply, the exit popup, search, filter and sort, and the purchase
 * gate. row() creates and binds a fresh view holder for any adapter position, so rows are readable
 * whether or not they are laid out. songs(), song() and icon() build on it to read the list as
 * names, rows and drawable ids. Tests log in through songList(), which returns only once the
 * server's reply has filled the list.
 */
package com.selvitix;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.activity.BuyProduct;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.LoginActivity;
import com.selvitix.activity.NotificationNewActivity;
import com.selvitix.activity.SongLyricsActivity;
import com.selvitix.classstructure.TTVideosClass;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song list; then its search, filter and sort, and the purchase gate. */
public class SongListTest extends AppTestBase {
    /**
     * The six songs in the server's order; the expected lists below are these names in other
     * orders.
     */
    private static final String TWINKLE = "Twinkle Twinkle Little Star", ROW = "Row Row Row Your Boat",
            MARY = "Mary Had a Little Lamb", LONDON = "London Bridge", CLEMENTINE = "Clementine", GRACE = "Amazing Grace";

    /** Logs the account in and opens the song list, once it shows the server's six songs. */
    private LandingActivity songList(String email) {
        logIn(email);
        LandingActivity landing = launch(LandingActivity.class);
        // The list fills only after the server replies, so six rows is the signal that it is
        // ready.
        waitFor(() -> songs(landing).size() == 6);
        return landing;
    }

    /** Row i of a list, bound the way the list binds it. */
    static View row(RecyclerView list, int i) {
        // Binding a new holder rather than reading a laid-out child works for positions off screen
        // and reflects the adapter's data at call time.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static View song(LandingActivity landing, int i) {
        return row(landing.findViewById(R.id.menu_playList), i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drawable that icon id of song row i shows. */
    static int icon(LandingActivity landing, int i, int id) {
        // getCreatedFromResId gives the resource the drawable was made from, so icon state can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) song(landing, i).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The names of the songs the list shows, in order. */
    static List<String> songs(LandingActivity landing) {
        RecyclerView list = landing.findViewById(R.id.menu_playList);
        List<String> names = new ArrayList<>();
        // Before the first reply the list may have no adapter, and the null check then yields an
        // empty list instead of an exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_video_name));
        }
        return names;
    }

    @Test
    public void songListFromServerWithPlaylistLikesBellAndBack() throws Exception {
        String email = newAccount();
        // The user id from the login reply is needed to add video 5 to the playlist, and that
        // video lists as Clementine.
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        post("add_playlist", "user_id", id, "video_id", "5");
        LandingActivity landing = songList(email);
        assertEquals(Arrays.asList(TWINKLE, ROW, MARY, LONDON, CLEMENTINE, GRACE), songs(landing));

        // The playlist tab narrows the list to the one song added; the menu tab restores all six.
        click(landing, R.id.li_my_play_list);
        assertEquals(Arrays.asList(CLEMENTINE), songs(landing));
        click(landing, R.id.ll_menu);
        assertEquals(6, songs(landing).size());

        // Other accounts may have voted already.
        int likes = Integer.parseInt(text(song(landing, 0), R.id.tv_like)), dislikes = Integer.parseInt(text(song(landing, 1), R.id.tv_dislike));
        // A vote changes the icon only after the server answers, hence each waitFor.
        song(landing, 0).findViewById(R.id.iv_like).performClick();
        waitFor(() -> icon(landing, 0, R.id.iv_like) == R.drawable.like_selected);
        // A dislike after a like clears the like, and a like after that is sent again.
        song(landing, 0).findViewById(R.id.iv_dislike).performClick();
        // At this point song 0 shows a dislike and no like.
        waitFor(() -> icon(landing, 0, R.id.iv_dislike) == R.drawable.dislike_selected);
        assertEquals(R.drawable.like, icon(landing, 0, R.id.iv_like));
        song(landing, 0).findViewById(R.id.iv_like).performClick();
        // The second like clears the dislike and selects the like again.
        waitFor(() -> icon(landing, 0, R.id.iv_dislike) == R.drawable.dislike);
        assertEquals(R.drawable.like_selected, icon(landing, 0, R.id.iv_like));
        song(landing, 1).findViewById(R.id.iv_dislike).performClick();
        waitFor(() -> icon(landing, 1, R.id.iv_dislike) == R.drawable.dislike_selected);
        // A fresh LandingActivity reloads counts from the server. Song 0 ends one like above its
        // start and song 1 one dislike above, so the like, dislike, like sequence left a single
        // like. For example, 4 likes become 5.
        LandingActivity again = launch(LandingActivity.class);
        waitFor(() -> songs(again).size() == 6);
        assertEquals(String.valueOf(likes + 1), text(song(again, 0), R.id.tv_like));
        assertEquals(String.valueOf(dislikes + 1), text(song(again, 1), R.id.tv_dislike));

        // The bell opens the notifications screen.
        click(landing, R.id.iv_notification);
        nextScreen(NotificationNewActivity.class);

        // A song without categories is listed too.
        reply(landing, "ResultMenuVideListAction", "[{\"video_id\":\"9\",\"name\":\"Hum\",\"active\":\"1\",\"lines\":[]}]");
        // reply() hands the raw JSON to the named handler, which replaces the list with the one
        // song, even though its lines are empty.
        assertEquals(Arrays.asList("Hum"), songs(landing));

        // btn_1 dismisses the exit popup and leaves the screen running; btn_2 confirms and
        // finishes the activity.
        landing.onBackPressed();
        assertTrue(popupText().contains("Are you sure that you want to exit?"));
        popup().findViewById(R.id.btn_1).performClick();
        assertFalse(landing.isFinishing());
        landing.onBackPressed();
        popupText();
        popup().findViewById(R.id.btn_2).performClick();
        assertTrue(landing.isFinishing());
    }

    /** Chooses option i of the filter popup, and child label of it if given, and applies. */
    private static void filter(LandingActivity landing, int option, String child) {
        // Option 0 is Genre and options 1 to 4 are sorts. The labels list mirrors the order of the
        // genre grid, and indexOf turns a label into its grid position.
        click(landing, R.id.iv_filter);
        RecyclerView options = popup().findViewById(R.id.filter_recycler);
        // Option rows exist only after the popup's list has laid out, so the test waits for the
        // wanted position.
        waitFor(() -> options.findViewHolderForAdapterPosition(option) != null);
        View row = options.findViewHolderForAdapterPosition(option).itemView;
        row.findViewById(R.id.rb_select).performClick();
        if (child != null) {
            RecyclerView children = row.findViewById(R.id.child_recycler);
            List<String> labels = Arrays.asList("All", "Kids", "Folk", "Classic", "Gospel");
            waitFor(() -> children.findViewHolderForAdapterPosition(labels.indexOf(child)) != null);
            children.findViewHolderForAdapterPosition(labels.indexOf(child)).itemView.findViewById(R.id.rl_child).performClick();
        }
        popup().findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void searchFilterAndSort() throws Exception {
        LandingActivity landing = songList(newAccount());
        // Search: a prefix of the artist, then of a category, in any case; not inside a word.
        type(landing, R.id.et_search, "tra");
        // "FO" matches in any case, and "newton" finds nothing.
        assertEquals(Arrays.asList(TWINKLE, ROW, LONDON), songs(landing));
        type(landing, R.id.et_search, "FO");
        assertEquals(Arrays.asList(MARY, LONDON, CLEMENTINE), songs(landing));
        type(landing, R.id.et_search, "newton");
        assertEquals(0, songs(landing).size());
        type(landing, R.id.et_search, "  ");
        // A search of only spaces counts as empty and shows all six songs.
        assertEquals(6, songs(landing).size());
        // A sort keeps the search's songs; a genre starts again from all of them.
        type(landing, R.id.et_search, "tra");
        filter(landing, 3, null);
        // Sort option 3 reorders just the three search results. Genre Gospel then draws from all
        // six and leaves Amazing Grace alone.
        assertEquals(Arrays.asList(LONDON, TWINKLE, ROW), songs(landing));
        filter(landing, 0, "Gospel");
        assertEquals(Arrays.asList(GRACE), songs(landing));
        // Genre All brings back all six, and options 1, 2 and 4 then order them three different
        // ways.
        filter(landing, 0, "All");
        filter(landing, 1, null);
        assertEquals(Arrays.asList(GRACE, TWINKLE, MARY, CLEMENTINE, ROW, LONDON), songs(landing));
        filter(landing, 2, null);
        assertEquals(Arrays.asList(LONDON, ROW, CLEMENTINE, TWINKLE, MARY, GRACE), songs(landing));
        filter(landing, 4, null);
        assertEquals(Arrays.asList(ROW, MARY, TWINKLE, LONDON, CLEMENTINE, GRACE), songs(landing));

        // The genre grid shows under Genre while it is chosen, and hides when a sort is chosen.
        click(landing, R.id.iv_filter);
        // Waiting for position 1 makes sure the popup has bound more than its first row before
        // Genre is tapped.
        RecyclerView options = popup().findViewById(R.id.filter_recycler);
        waitFor(() -> options.findViewHolderForAdapterPosition(1) != null);
        View genre = options.findViewHolderForAdapterPosition(0).itemView;
        genre.findViewById(R.id.rb_select).performClick();
        assertEquals(View.VISIBLE, genre.findViewById(R.id.child_recycler).getVisibility());
        waitFor(() -> options.findViewHolderForAdapterPosition(1) != null);
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_select).performClick();
        waitFor(() -> options.findViewHolderForAdapterPosition(0) != null);
        // The Genre row is looked up again after the sort is chosen, since its old view may have
        // been rebound.
        assertEquals(View.GONE, options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_recycler).getVisibility());
    }

    @Test
    public void songOpensOnlyWithBoughtTimeLeft() throws Exception {
        String email = newAccount();
        LandingActivity landing = songList(email);
        // A new account has no time bought, so tapping a song opens the buy popup instead of the
        // lyrics.
        song(landing, 1).findViewById(R.id.rl_song_item).performClick();
        popupText();
        popup().findViewById(R.id.btn_buy).performClick();
        nextScreen(BuyProduct.class);

        // buyTime gives the account 60 seconds on the server. Logging in again loads that time,
        // after which the original list opens the lyrics.
        buyTime(email, "60");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_username, email);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        nextScreen(LandingActivity.class);
        song(landing, 1).findViewById(R.id.rl_song_item).performClick();
        Intent lyrics = nextScreen(SongLyricsActivity.class);
        // Row 1 carries video id 2, and pos is passed as "2" as well.
        assertEquals("2", ((TTVideosClass) lyrics.getSerializableExtra("videoObject")).getVideoID());
        assertEquals("2", lyrics.getStringExtra("pos"));
        assertEquals("video", lyrics.getStringExtra("callingFor"));
    }
}
