/*
 * Exercises two screens. The audio question screen's flashcards, tracks, language choice and play
 * controls are driven through real clicks, and private fields are read by reflection. The state
 * detail screen is checked for a state's officials and members of Congress. Track lengths are
 * registered up front so the emulated media player can finish one track and move on to the next.
 */
package com.synobex.civicscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

public class AudioAndStateTest extends AppHarness {

    /** The flashcard the screen looked up, or null when it found none to show. */
    private static String flashcard(Activity audio) throws Exception {
        // A screen with no image drawable counts as having no card, whatever the name field holds.
        if (((ImageView) audio.findViewById(R.id.flashImage)).getDrawable() == null) return null;
        Field name = AudioQuestionActivity.class.getDeclaredField("currentFlashcardName");
        name.setAccessible(true);
        return (String) name.get(audio);
    }

    private static MediaPlayer player(Activity audio) throws Exception {
        Field player = AudioQuestionActivity.class.getDeclaredField("mplayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(audio);
    }

    /**
     * Gives the drawable resource the button's image was inflated from, so icon swaps can be
     * compared by id.
     */
    private static int icon(Activity activity, int buttonId) {
        return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashcardsAndTracksFollowTheTrackNumberAndTheChosenLanguage() throws Exception {
        // Only the two Spanish tracks the test plays get a length; 500 ms each keeps the
        // completion wait short.
        trackLasts(R.raw.es_track_1, 500);
        trackLasts(R.raw.es_track_2, 500);
        Activity audio = start(new Intent(app(), AudioQuestionActivity.class));
        assertEquals("en_q1", flashcard(audio));
        // Tapping the card flips question 1 to its answer card.
        audio.findViewById(R.id.flashImage).performClick();
        assertEquals("en_a1", flashcard(audio));
        audio.findViewById(R.id.skipNextButton).performClick();
        assertEquals("en_q2", flashcard(audio));
        audio.findViewById(R.id.skipPreviousButton).performClick();
        // Two steps back from question 2 go to question 1 and then wrap round to question 100.
        audio.findViewById(R.id.skipPreviousButton).performClick();
        assertEquals("en_q100", flashcard(audio));

        clickToolbarItem(audio, R.id.menu_set_lang);
        // Row 1 of the language dialog switches both the card prefix and the track prefix to
        // Spanish.
        chooseInDialog(1);
        assertEquals("es_", AppCommon.getFlashcardPrefixByLanguage(audio));
        assertEquals("es_track_", AppCommon.getAudioFilePrefixNameByLanguage(audio));
        // Next from question 100 wraps to question 1, now with Spanish cards, and starts playback.
        audio.findViewById(R.id.skipNextButton).performClick();
        assertEquals("es_q1", flashcard(audio));
        assertTrue(player(audio).isPlaying());
        // at the track's end the next one plays with its card
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("es_q2", flashcard(audio));
        assertTrue(player(audio).isPlaying());

        // The play mode button cycles to shuffle, and the play control then pauses playback, so
        // its icon shows play.
        audio.findViewById(R.id.audioPlayModeButton).performClick();
        assertEquals(R.drawable.ic_media_shuffle, icon(audio, R.id.audioPlayModeButton));
        audio.findViewById(R.id.playControlButton).performClick();
        assertEquals(R.drawable.ic_media_play, icon(audio, R.id.playControlButton));
        assertFalse(player(audio).isPlaying());
    }

    @Test
    public void stateDetailsShowTheStateAndItsMembersOfCongress() throws Exception {
        // State id 2 in the shipped data is New Hampshire.
        Activity state = start(new Intent(app(), StateDetailActivity.class).putExtra("selected_state_id", 2));
        assertEquals("New Hampshire", ((TextView) state.findViewById(R.id.stateNameText)).getText().toString());
        assertEquals("Concord", ((TextView) state.findViewById(R.id.capitalNameText)).getText().toString());
        assertEquals("Kelly Ayotte", ((TextView) state.findViewById(R.id.governorNameText)).getText().toString());
        assertEquals("Jeanne Shaheen(D)", ((TextView) state.findViewById(R.id.senator1Text)).getText().toString());
        assertEquals("Maggie Hassan(D)", ((TextView) state.findViewById(R.id.senator2Text)).getText().toString());
        // Representative rows put two spaces between the name and the party.
        assertEquals(Arrays.asList("Chris Pappas  (D)", "Maggie Goodlander  (D)"),
                rowTexts(state.findViewById(R.id.representativeList)));
    }
}
