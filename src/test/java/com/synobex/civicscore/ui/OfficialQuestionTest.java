/*
 * Drives the official 100-question screens end to end under Robolectric, through the list, the
 * practice screen and search, using the shared helpers of AppHarness. Each test starts from a
 * fresh launch or a direct Intent and checks visible text, view visibility, started Intents and
 * saved preferences. Timed behaviour is driven by idling the main looper for set durations: a
 * delayed language switch, auto-play advancing after a track ends, and an interstitial shown
 * before the screen closes.
 */
package com.synobex.civicscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.Official100QuestionController;
import com.synobex.civicscore.model.Official100Question;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class OfficialQuestionTest extends AppHarness {

    /**
     * Opens the practice screen on the question whose number is passed as "incoming_id"; numbers
     * start at 1, so practice(10) shows question 10.
     */
    private Official100QuestionPracticeActivity practice(int id) throws Exception {
        return start(new Intent(app(), Official100QuestionPracticeActivity.class).putExtra("incoming_id", id));
    }

    /**
     * The practice screen puts the question text in titleText, so this reads the question shown at
     * that moment.
     */
    private static String body(Activity practice) {
        return ((TextView) practice.findViewById(R.id.titleText)).getText().toString();
    }

    @Test
    public void listShowsQuestionsInTheChosenLanguageAndOpensPractice() throws Exception {
        Activity home = launch();
        // Row 1 of the home entries is "100 Questions" on the civics tab.
        clickRow(home.findViewById(R.id.mainEntryList), 1);
        Activity list = follow(home);
        ListView rows = list.findViewById(R.id.qa_listview);
        List<String> texts = rowTexts(rows);
        assertEquals(10, texts.size());
        // List rows carry their question number as a prefix, while the practice screen shows the
        // question without it.
        assertEquals("1. What is the supreme law of the land?", texts.get(0));

        clickToolbarItem(list, R.id.menu_set_lang);
        chooseInDialog(1);
        // The Spanish rows appear only after the looper runs for two seconds, so the new language
        // is applied later rather than inside the dialog click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1. ¿Cuál es la ley suprema de la nación?", rowTexts(rows).get(0));

        clickRow(rows, 2);
        // Row positions start at 0 and question numbers at 1, so clicking row 2 passes 3.
        assertEquals(3, shadowOf(list).peekNextStartedActivity().getIntExtra("incoming_id", 0));
        Activity practice = follow(list);
        // The chosen language carries over into the practice screen.
        assertTrue(body(practice).startsWith("La idea de autogobierno"));
    }

    @Test
    public void practiceHidesTheAnswerWrapsNextAndPreviousAndPlaysEachTrack() throws Exception {
        // Both tracks are set to 500 ms, less than the 600 ms idled below, so auto-play can finish
        // question 10's track and move on to question 1's.
        trackLasts(R.raw.en_track_10, 500);
        trackLasts(R.raw.en_track_1, 500);
        Official100QuestionPracticeActivity practice = practice(10);
        assertEquals("What is freedom of religion?", body(practice));
        assertEquals("Question 10", practice.toolbar.getTitle().toString());
        // INVISIBLE rather than GONE, so the answer keeps its space in the layout while it is
        // hidden.
        assertEquals(View.INVISIBLE, practice.answerText.getVisibility());
        practice.showAnswerButton.performClick();
        assertEquals(View.VISIBLE, practice.answerText.getVisibility());

        practice.nextQuestionButton.performClick();
        // With 10 questions, the question after 10 wraps around to 1.
        assertEquals("What is the supreme law of the land?", body(practice));
        // Moving to another question hides the answer again.
        assertEquals(View.INVISIBLE, practice.answerText.getVisibility());
        practice.preQuestionButton.performClick();
        assertEquals("What is freedom of religion?", body(practice));

        practice.pickModeButton.performClick();
        // Pick mode toggles the previous button between GONE and VISIBLE.
        assertEquals(View.GONE, practice.preQuestionButton.getVisibility());
        practice.pickModeButton.performClick();
        assertEquals(View.VISIBLE, practice.preQuestionButton.getVisibility());

        practice.shareButton.performClick();
        Intent chooser = shadowOf(practice).getNextStartedActivity();
        // Share goes through a chooser, so the real send Intent sits inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("What is freedom of religion?"));

        practice.voiceButton.performClick();
        assertTrue(practice.mplayer.isPlaying());
        // While a track plays, the voice button shows the pause icon.
        assertEquals(R.drawable.ic_menu_pause_black_24, shadowOf(practice.voiceButton.getDrawable()).getCreatedFromResId());
        clickToolbarItem(practice, R.id.menu_auto_play);
        assertTrue(practice.mAutoPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After 600 ms question 10's 500 ms track has ended, and auto-play has wrapped to question
        // 1 and started its track.
        assertEquals("What is the supreme law of the land?", body(practice));
        assertTrue(practice.mplayer.isPlaying());
        clickToolbarItem(practice, R.id.menu_auto_play);
        assertFalse(practice.mAutoPlay);
        // Turning auto-play off also stops the track that is playing.
        assertFalse(practice.mplayer.isPlaying());
    }

    @Test
    public void languageChosenWithoutAnAdShowsAtOnceAndWithOneIsKeptWhenTheScreenIsLeft() throws Exception {
        Official100QuestionPracticeActivity practice = practice(1);
        // With no interstitial loaded, the language change does not wait for an ad.
        practice.mInterstitialAd = null;
        clickToolbarItem(practice, R.id.menu_set_lang);
        chooseInDialog(2);
        // Choice 2 in the language dialog is Chinese.
        assertEquals("国家的最高法律是什么？", body(practice));

        Official100QuestionPracticeActivity left = practice(1);
        clickToolbarItem(left, R.id.menu_set_lang);
        chooseInDialog(1);
        // The screen is torn down right after the choice, while an ad is still loaded.
        controllerOf(left).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The choice is still saved as "es" once the screen has gone.
        assertEquals("es", left.getSharedPreferences("civics_settings_pref", 0).getString("LANGUAGE", ""));
    }

    @Test
    public void leavingAfterSeventeenQuestionsShowsTheInterstitialFirst() throws Exception {
        Official100QuestionPracticeActivity early = practice(1);
        early.onBackPressed();
        // After no questions were stepped through, back closes the screen at once.
        assertTrue(early.isFinishing());

        Official100QuestionPracticeActivity practice = practice(1);
        // Seventeen steps forward meet the threshold, so back shows the interstitial first.
        for (int i = 0; i < 17; i++) practice.nextQuestionButton.performClick();
        practice.onBackPressed();
        assertEquals(View.VISIBLE, practice.loadingBar.getVisibility());
        // The loading bar shows and the screen stays open until the looper has run.
        assertFalse(practice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(practice.isFinishing());
    }

    @Test
    public void searchListsOfficialMatchesAndOpensOne() throws Exception {
        Activity list = start(new Intent(app(), Official100QuestionListActivity.class));
        clickToolbarItem(list, R.id.menu_search);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        // The search screen is told which set to search through the TYPE2 extra; 20 marks the
        // official questions.
        assertEquals(20, intent.getIntExtra("TYPE2", 0));
        Activity search = follow(list);
        ListView results = typeQuery(search, "amendment");
        List<String> texts = rowTexts(results);
        assertEquals(4, texts.size());
        assertEquals("What is an amendment?", texts.get(0));
        clickRow(results, 1);
        Activity practice = follow(search);
        assertTrue(practice instanceof Official100QuestionPracticeActivity);
        // Result row 1 opens practice on the second match.
        assertEquals("What do we call the first ten amendments to the Constitution?", body(practice));

        // The query is upper case while the Spanish text is not, so matching ignores case, and
        // "es" picks the language searched.
        List<Official100Question> spanish = new Official100QuestionController(app()).search("SUPREMA", "es");
        assertEquals(1, spanish.size());
        assertEquals(1, spanish.get(0).mId);
    }
}
