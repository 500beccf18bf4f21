/*
 * Covers the English test's vocabulary screens: the reading and writing word lists, the learning
 * screen that steps through words, and reading words aloud through TextToSpeech. The speech engine
 * is reached through its Robolectric shadow, which lets the test fire its init and utterance
 * callbacks by hand.
 */
package com.synobex.civicscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

public class VocabTest extends AppHarness {

    private static String word(Activity learning) {
        return ((TextView) learning.findViewById(R.id.vocab_word)).getText().toString();
    }

    /**
     * Switches home to the English tab, whose rows are Introduction, Reading and Writing.
     */
    private Activity englishTab() throws Exception {
        Activity home = launch();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_english_test);
        return home;
    }

    private Activity open(Activity home, int row) throws Exception {
        clickRow(home.findViewById(R.id.mainEntryList), row);
        return follow(home);
    }

    @Test
    public void readingAndWritingRowsListTheirWords() throws Exception {
        Activity home = englishTab();
        // Row 1 is Reading and row 2 is Writing; each lists 10 words.
        List<String> reading = rowTexts(open(home, 1).findViewById(R.id.vocabList));
        assertEquals(10, reading.size());
        assertEquals(Arrays.asList("America", "President"), reading.subList(0, 2));
        Activity writingList = open(home, 2);
        assertEquals("Writing Vocabulary", ((Toolbar) writingList.findViewById(R.id.toolbar)).getTitle().toString());
        List<String> writing = rowTexts(writingList.findViewById(R.id.vocabList));
        assertEquals(10, writing.size());
        assertEquals(Arrays.asList("Washington", "Lincoln"), writing.subList(0, 2));
    }

    @Test
    public void aWordOpensItsLearningScreenThatStepsWithinItsType() throws Exception {
        Activity list = open(englishTab(), 1);
        // Row 9 is the last of the 10 reading words.
        clickRow(list.findViewById(R.id.vocabList), 9);
        ReadingVocabLearningActivity learning = follow(list);
        assertEquals("George Washington", word(learning));
        learning.nextButton.performClick();
        assertEquals("America", word(learning)); // past the last reading word comes the first
        learning.preButton.performClick();
        assertEquals("George Washington", word(learning)); // and before the first, the last
        learning.preButton.performClick();
        // Two steps back from George Washington gives the ninth reading word.
        assertEquals("citizen", word(learning));

        learning.shareButton.performClick();
        Intent share = shadowOf(learning).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the word on screen.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("citizen"));
    }

    @Test
    public void wordsAreReadAloudWithTheChosenRepeatTimes() throws Exception {
        // Reading words take ids 1 to 10 and writing words follow, so id 12 is the second writing
        // word, Lincoln.
        ReadingVocabLearningActivity learning = start(new Intent(app(), ReadingVocabLearningActivity.class)
                .putExtra("incoming_id", 12));
        assertEquals("Lincoln", word(learning));
        // mTts is private, so it is read by reflection to reach the shadow of the activity's
        // engine.
        ShadowTextToSpeech tts = shadowOf((TextToSpeech) field(learning, "mTts"));
        // Reports the engine ready; without this the activity would not have been told it can
        // speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // auto-play moves on when the engine's thread reports the word done, pausing off the screen's thread
        clickToolbarItem(learning, R.id.menu_auto_play);
        Thread engine = new Thread(() -> tts.getUtteranceProgressListener().onDone("utteranceId"));
        engine.start();
        // Joining ensures the done callback has finished before auto-play is turned off.
        engine.join();
        // Auto-play is off before the main looper runs, yet the step already posted still takes
        // place below.
        clickToolbarItem(learning, R.id.menu_auto_play);
        long before = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        // The posted step must not hold the main looper for a second or more.
        assertTrue(System.nanoTime() - before < 1_000_000_000L);
        assertEquals("Senators", word(learning));
        // The step both shows and speaks the next writing word.
        assertEquals("Senators", tts.getLastSpokenText());

        clickToolbarItem(learning, R.id.menu_set_repeat_times);
        chooseInDialog(2);
        assertEquals(3, learning.getSharedPreferences("civics_settings_pref", Context.MODE_PRIVATE)
                .getInt("READING_REPEAT_TIMES", 0));

        learning.voiceButton.performClick();
        assertEquals("Senators", tts.getLastSpokenText());

        learning.nextButton.performClick();
        clickToolbarItem(learning, R.id.menu_auto_play);
        // Turning auto-play back on speaks the current word, citizens, at once.
        assertEquals("citizens", tts.getLastSpokenText());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
