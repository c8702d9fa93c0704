package com.selvitix;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.activity.ListofWordActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** The word list asks the server for the month and year chosen and shows today's words. */
public class WordListTest extends AppTestBase {

    /** Runs the main looper for half a second, so that every reply asked for has come in. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static int rows(RecyclerView list) {
        settle();
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void wordListShowsTheWordsLearnedInTheMonthAndYearChosen() throws Exception {
        String email = newAccount();
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        post("learn_words", "user_id", id, "video_id", "1", "word_ids", "[1,2,3]");
        logIn(email);
        ListofWordActivity words = launch(ListofWordActivity.class);
        Spinner month = words.findViewById(R.id.spin_month), year = words.findViewById(R.id.spin_year);
        RecyclerView list = words.findViewById(R.id.expend_recycler);
        LocalDate now = LocalDate.now();
        assertEquals(now.getMonth().name(), month.getSelectedItem().toString().toUpperCase());
        assertEquals(String.valueOf(now.getYear()), year.getSelectedItem());
        assertEquals(3, rows(list));

        // A row opens and closes its panel.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.rl_parent).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_down).getVisibility());
        row.findViewById(R.id.rl_parent).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.rl_down).getVisibility());
        // With one row open, a tap on another opens that one too.
        row.findViewById(R.id.rl_parent).performClick();
        View other = list.findViewHolderForAdapterPosition(1).itemView;
        other.findViewById(R.id.rl_parent).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_down).getVisibility());

        // Another year or another month has none of them.
        year.setSelection(year.getSelectedItemPosition() + 1);
        assertEquals(0, rows(list));
        year.setSelection(year.getSelectedItemPosition() - 1);
        assertEquals(3, rows(list));
        month.setSelection((month.getSelectedItemPosition() + 1) % 12);
        assertEquals(0, rows(list));
    }
}
