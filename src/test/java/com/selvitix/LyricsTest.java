/*
 * Tests the lyrics screen, the clip screen it opens and the score screen. songList makes a new
 * account, can buy it seconds, logs in and waits for the song list; openSong then taps a song and
 * builds the lyrics screen from the intent the list started. The main test keeps its own float
 * copy of the time left, subtracting text length / 50 for every translated, spoken or recognized
 * text, and compares it, formatted to two decimals, with the screen's counter. Server-side effects
 * are polled with waitForAccount, which logs in again on each poll.
 */
package com.selvitix;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.ScoreActivity;
import com.selvitix.activity.SongLyricsActivity;
import com.selvitix.activity.SongVideoActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.classstructure.TTVideosClass;
import com.selvitix.classstructure.TTWordClass;
import com.selvitix.utility.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lyrics with the time they charge, the clip, and the score. */
public class LyricsTest extends AppTestBase {
    /**
     * Set by songList; account and waitForAccount read it, so they only work after songList has
     * run.
     */
    private String email;

    /** A new Spanish-speaking account, with the seconds bought if any, opens the song list. */
    private LandingActivity songList(String seconds) throws Exception {
        email = newAccount();
        if (seconds != null) {
            buyTime(email, seconds);
        }
        logIn(email);
        LandingActivity landing = launch(LandingActivity.class);
        // Songs arrive asynchronously from the server; the list is used only once all six rows are
        // present.
        waitFor(() -> SongListTest.songs(landing).size() == 6);
        return landing;
    }

    /** Taps song i of the list, and opens the lyrics as the list asks, with a speech service to bind. */
    private ActivityController<SongLyricsActivity> openSong(int i) throws Exception {
        // 100 seconds are bought here, which is the starting value of the time tracked in the main
        // test.
        SongListTest.song(songList("100"), i).findViewById(R.id.rl_song_item).performClick();
        Intent intent = nextScreen(SongLyricsActivity.class);
        // With "callingFor" set to "video", the lyrics screen starts the clip as soon as it is set
        // up, as the following nextScreen shows; the clip's intent back carries a different value.
        assertEquals("video", intent.getStringExtra("callingFor"));
        // The microphone is granted and the speech service registered before setup, so the binding
        // the screen makes as it starts finds them.
        allowMicrophone();
        // A controller is returned rather than the activity, so tests can later pause, stop or
        // resume the screen.
        return Robolectric.buildActivity(SongLyricsActivity.class, intent).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Lookups go through the decor view, so ids anywhere in the window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private JSONObject account() throws Exception {
        return post("login", "email", email, "password", "secret1").getJSONObject("user_details");
    }

    /** Waits until the server holds the value for the account. */
    private void waitForAccount(String key, String value) {
        waitFor(() -> {
            // BooleanSupplier cannot throw checked exceptions, so a failed request or a missing
            // key (JSONException) is rethrown unchecked and ends the wait with an error.
            try {
                return account().getString(key).equals(value);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void lyricsTranslateSpeakListenChargeTimeAndSave() throws Exception {
        ActivityController<SongLyricsActivity> controller = openSong(0);
        SongLyricsActivity lyrics = controller.get();
        Intent clip = nextScreen(SongVideoActivity.class);
        assertEquals("standin0001", clip.getStringExtra("VIDEO_ID"));
        assertEquals("0", clip.getStringExtra("start_on"));
        // Song 0's clip times are passed as strings of whole seconds: "0" to "40".
        assertEquals("40", clip.getStringExtra("end_on"));
        assertEquals("Twinkle Twinkle Little Star", text(lyrics, R.id.tv_song_name));
        assertEquals("Traditional", text(lyrics, R.id.tv_artist));

        // The translations (Apertium, English to Spanish) are charged at 1 s per 50 characters.
        RecyclerView lines = lyrics.findViewById(R.id.recycler_lyrics_list);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("Twinkle twinkle little star", text(SongListTest.row(lines, 0), R.id.tv_lyrics_title));
        assertEquals("Como un diamante en el cielo", text(SongListTest.row(lines, 3), R.id.tv_lyrics_translate));
        // Each row adds a leading space to both strings, so four rows add four spaces that are
        // charged too. For example, 146 characters of translations plus 4 spaces is 150, and 100 -
        // 150/50 gives "97.00".
        String translated = "", english = "";
        for (int i = 0; i < 4; i++) {
            translated += " " + text(SongListTest.row(lines, i), R.id.tv_lyrics_translate);
            english += " " + text(SongListTest.row(lines, i), R.id.tv_lyrics_title);
        }
        Button left = lyrics.findViewById(R.id.btn_totalPoints);
        float time = 100 - translated.length() / 50f;
        assertEquals(String.format("%.02f", time), left.getText().toString());

        // Speaking all lines, then one, charges their text.
        click(lyrics, R.id.btn_speak_english);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(english, speech.getLastSpokenText());
        // Speak-all says exactly the joined English string with its leading space, and that same
        // string is what gets charged.
        time -= english.length() / 50f;
        assertEquals(String.format("%.02f", time), left.getText().toString());
        SongListTest.row(lines, 2).findViewById(R.id.ivLyrics).performClick();
        assertEquals("Up above the world so high", speech.getLastSpokenText());
        time -= "Up above the world so high".length() / 50f;
        assertEquals(String.format("%.02f", time), left.getText().toString());

        // The mic: a line said wrong is an attempt without the ding, the line said right dings.
        Field field = SongLyricsActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        ShadowMediaPlayer ding = shadowOf((MediaPlayer) field.get(lyrics));
        say("Twinkle twinkle little star");
        SongListTest.row(lines, 1).findViewById(R.id.iv_speak).performClick();
        waitFor(() -> text(SongListTest.row(lines, 1), R.id.et_speak).length() > 0);
        assertEquals(ShadowMediaPlayer.State.PREPARED, ding.getState());
        assertEquals("1", text(lyrics, R.id.btn_totalAttempt));
        assertEquals("0", text(lyrics, R.id.btn_totalPoint));
        say("Twinkle twinkle little star");
        SongListTest.row(lines, 0).findViewById(R.id.iv_speak).performClick();
        waitFor(() -> text(SongListTest.row(lines, 0), R.id.et_speak).length() > 0);
        // Recognized text comes back lower case with a leading space, and that is the text
        // charged.
        assertEquals(" twinkle twinkle little star", text(SongListTest.row(lines, 0), R.id.et_speak));
        // The ding may have finished already, so either state counts as played.
        assertTrue(ding.getState() == ShadowMediaPlayer.State.STARTED || ding.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertEquals("2", text(lyrics, R.id.btn_totalAttempt));
        assertEquals("1", text(lyrics, R.id.btn_totalPoint));
        time -= (text(SongListTest.row(lines, 1), R.id.et_speak).length() + " twinkle twinkle little star".length()) / 50f;
        assertEquals(String.format("%.02f", time), left.getText().toString());
        // The server keeps whole seconds, so the floor of the local value is expected; 93.62 gives
        // "93".
        waitForAccount("time_remaining", String.valueOf((int) Math.floor(time)));

        // Like, and the song was added to My Playlist.
        String likes = String.valueOf(Integer.parseInt(text(lyrics, R.id.tv_dislike)) + 1);   // the count in the like button
        click(lyrics, R.id.btn_like);
        waitFor(() -> text(lyrics, R.id.tv_dislike).equals(likes));
        // Liking stores the song id "1" on the server as a JSON string and also adds it to the
        // user's playlist in memory.
        assertEquals("[\"1\"]", account().getJSONArray("playlist").toString());
        assertTrue(TTUserClass.getInstance().getMyPlaylistIDs().contains("1"));

        // Score gets the words said right and the attempts; leaving saves the attempts.
        click(lyrics, R.id.btn_score);
        Intent score = nextScreen(ScoreActivity.class);
        assertEquals(Arrays.asList("twinkle", "little", "star"), score.getStringArrayListExtra("wordObject"));
        assertEquals("2", score.getStringExtra("noOfAttempt"));
        // Pausing and stopping the lyrics screen sends the attempt count; the test waits until the
        // server holds "2".
        controller.pause().stop();
        waitForAccount("total_attempt", "2");
    }

    @Test
    public void clipPlaysFromStartToEndTimeThenReturnsToLyrics() throws Exception {
        openSong(1);
        Intent intent = nextScreen(SongVideoActivity.class);
        // Timing starts before setup and reads the uptime clock, which idleFor advances, so the
        // measured time includes the start-up of the screen.
        long start = SystemClock.uptimeMillis();
        ActivityController<SongVideoActivity> controller = Robolectric.buildActivity(SongVideoActivity.class, intent).setup();
        SongVideoActivity clip = controller.get();
        // Song 2 plays from 0:05 to 0:30: the lyrics come back after some 25 s of the clock, a
        // pause and a return on the way included.
        Intent back = null;
        // The clock moves one second per step for at most 40 s, and the loop stops at the first
        // started screen. At second 10 a pause and resume check that the end time still holds
        // after an interruption.
        for (int second = 1; back == null && second <= 40; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            back = shadowOf(app).getNextStartedActivity();
            if (second == 10) {
                controller.pause().resume();
            }
        }
        // Not before the end time; the clock may run on a little before the player starts.
        long played = SystemClock.uptimeMillis() - start;
        // Song 2 runs from 5 s to 30 s, so 30 - 5 = 25 s, or 25000 ms, is the least time allowed
        // before the return.
        assertTrue("returned after " + played + " ms", back != null && played >= 25000);
        assertEquals(SongLyricsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", ((TTVideosClass) back.getSerializableExtra("videoObject")).getVideoID());
        // The return carries the same song object and the position "2", so the lyrics screen
        // reopens on song 2.
        assertEquals("2", back.getStringExtra("pos"));
        assertTrue(!"video".equals(back.getStringExtra("callingFor")));

        // The close button and the back key each lead back to the lyrics; each intent is consumed
        // so the next check starts with an empty queue.
        click(clip, R.id.btn_close);
        nextScreen(SongLyricsActivity.class);
        clip.onBackPressed();
        nextScreen(SongLyricsActivity.class);

        // Without an end time the clip plays on.
        launch(SongVideoActivity.class, intent.putExtra("end_on", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scoreShowsWordsReportsThemAndUpdatesTotals() throws Exception {
        // No seconds are bought here, since the score screen is built directly and charges
        // nothing.
        songList(null);
        TTVideosClass song = TTUserClass.getInstance().getVideoList().get(0);
        ArrayList<String> words = new ArrayList<>(), ids = new ArrayList<>();
        for (TTWordClass word : song.getLyricsList().get(0).getWordsList()) {
            // Duplicate words are skipped and the id of each word's first occurrence is kept, so
            // words and ids stay aligned by index.
            if (!words.contains(word.getWord())) {
                words.add(word.getWord());
                ids.add(word.getId());
            }
        }
        // The extras are the ones the lyrics screen sends, with the counts passed as strings.
        ActivityController<ScoreActivity> controller = Robolectric.buildActivity(ScoreActivity.class, new Intent(app, ScoreActivity.class)
                .putExtra("wordObject", words).putExtra("wordIDs", ids).putExtra("videoObject", song).putExtra("noOfAttempt", "2").putExtra("itemNo", "1")).setup();
        ScoreActivity score = controller.get();
        assertEquals("Twinkle Twinkle Little Star", text(score, R.id.tv_song_name));
        // The new-word count is the number of words passed in: 3.
        assertEquals("3", text(score, R.id.btn_newWord));
        assertEquals("2", text(score, R.id.btn_totalAttempt));
        GridView grid = score.findViewById(R.id.grid_wordList);
        assertEquals("star", text(grid.getAdapter().getView(2, null, grid), R.id.tv_item));
        grid.performItemClick(null, 2, 0);
        assertEquals("star", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // After a pause and a return, a tapped word is still spoken.
        controller.pause().resume();
        grid.performItemClick(null, 0, 0);
        assertEquals("twinkle", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The totals are updated asynchronously. They reach the singleton, the user saved in
        // preferences and the server, and each is checked in turn.
        waitFor(() -> TTUserClass.getInstance().getTotalLearnedWords().equals("3"));
        assertEquals("2", TTUserClass.getInstance().getTotalAttempts());
        assertEquals("3", Utility.fetchUserClass(app).getTotalLearnedWords());
        waitForAccount("learned_words", "3");

        // The menu button starts the landing screen, while "learn again" only finishes the score
        // screen.
        click(score, R.id.btn_menu);
        nextScreen(LandingActivity.class);
        click(score, R.id.btn_learn_again);
        assertTrue(score.isFinishing());
    }
}
