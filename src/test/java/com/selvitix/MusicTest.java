/*
 * Checks with Robolectric when the app's looping background tune plays. Logging in starts it, the
 * landing screen releases it, the help screen starts a new one, and tapping a lyrics line's speak
 * icon releases it again. The test reads the application's private player field, so null there
 * means no tune is held. Each step relies on the state the earlier steps left in the app and in
 * the shared user singleton.
 */
package com.selvitix;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.activity.HelpActivity;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.SongLyricsActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.googlespeech.SpeechService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The looping tune plays on the screens that start it and stops on the song list and
 * while speaking. */
public class MusicTest extends AppTestBase {

    /**
     * Reads the application object's private field named player by reflection, so renaming that
     * field breaks every check in this test.
     */
    private MediaPlayer player() {
        return ReflectionHelpers.getField(app, "player");
    }

    @Test
    public void loopPlaysOnItsScreensAndStopsOnTheSongListAndWhileSpeaking() throws Exception {
        logIn(newAccount());
        MediaPlayer loop = player();
        assertTrue(loop.isPlaying());
        assertTrue(loop.isLooping());

        launch(LandingActivity.class);
        // The landing screen clears the field, and the old player reaches the END state, which
        // Robolectric's shadow reports once release has been called on it.
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());

        TTUserClass user = TTUserClass.getInstance();
        // The song list loads in the background, and the lyrics screen below needs its first
        // video, so the test waits until at least one exists.
        waitFor(() -> user.getVideoList().size() > 0);
        launch(HelpActivity.class);
        // A new player starts here, because the previous one was released.
        assertTrue(player().isPlaying());

        // Speaking a line of the lyrics stops it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
        // The speech service is bound through Robolectric's shadow so the lyrics screen gets a
        // working binder; the extras choose the first song, position 1 and the lyrics mode.
        Intent intent = new Intent(app, SongLyricsActivity.class).putExtra("videoObject", user.getVideoList().get(0))
                .putExtra("pos", "1").putExtra("callingFor", "lyrics");
        RecyclerView lines = launch(SongLyricsActivity.class, intent).findViewById(R.id.recycler_lyrics_list);
        assertTrue(player().isPlaying());
        // Rows are laid out asynchronously, so the holder at position 0 can be null until layout
        // has run.
        waitFor(() -> lines.findViewHolderForAdapterPosition(0) != null);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivLyrics).performClick();
        assertNull(player());
    }
}
