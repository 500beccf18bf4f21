/*
 * Drives the knowledge-question screens the way a user would. Tests open practice from the home
 * list or by id, answer, move with wrap-around, share, search and take the ten-question quiz. Two
 * tests lower-case the stored answer letters first, which shows that answers match the upper-case
 * choices whatever their case. The quiz test builds a map from question text to correct letter,
 * then answers one question wrong, answers the rest right and leaves one open.
 */
package com.synobex.civicscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.KnowledgeQuestionController;
import com.synobex.civicscore.model.SingleChoiceQuestion;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KnowledgeQuestionTest extends AppHarness {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens practice directly at the question with the given id, through the "incoming_id" extra.
     */
    private KnowledgeQuestionPracticeAcitivity practice(int id) throws Exception {
        return start(new Intent(app(), KnowledgeQuestionPracticeAcitivity.class).putExtra("incoming_id", id));
    }

    @Test
    public void homeRowOpensARandomQuestionWithFourOptions() throws Exception {
        Activity home = launch();
        // Row 2 of the home list opens practice at a random question.
        clickRow(home.findViewById(R.id.mainEntryList), 2);
        KnowledgeQuestionPracticeAcitivity practice = follow(home);
        assertFalse(text(practice, R.id.titleText).isEmpty());
        for (RadioButton option : new RadioButton[]{practice.optionaRadio, practice.optionbRadio,
                practice.optioncRadio, practice.optiondRadio}) {
            assertFalse(option.getText().toString().isEmpty());
        }
        // The explanation stays hidden until an option is chosen.
        assertEquals(View.GONE, practice.explanationLayout.getVisibility());
    }

    @Test
    public void aChoiceIsMarkedRightOrWrongAndExplained() throws Exception {
        // answer letters stored in lower case are matched as the upper-case choices
        new KnowledgeQuestionController(app()).mDb.execSQL("UPDATE us_knowledge_practice_question SET answer=lower(answer)");
        KnowledgeQuestionPracticeAcitivity practice = practice(1);
        assertEquals("How many voting members are in the U.S. Senate?", text(practice, R.id.titleText));
        // B is correct for question 1, so it turns green, the explanation appears and the options
        // lock.
        practice.optionbRadio.performClick();
        assertEquals(practice.getColor(R.color.green), practice.optionbRadio.getCurrentTextColor());
        assertEquals(View.VISIBLE, practice.explanationLayout.getVisibility());
        assertEquals("The correct answer is B", text(practice, R.id.theCorrectAnswerIsText));
        assertFalse(practice.optionaRadio.isEnabled());

        // Moving on hides the explanation and unlocks the options.
        practice.nextQuestionButton.performClick();
        assertEquals(View.GONE, practice.explanationLayout.getVisibility());
        assertTrue(practice.optionaRadio.isEnabled());
        // A is wrong for question 2, so A turns red while the correct D turns green.
        practice.optionaRadio.performClick();
        assertEquals(practice.getColor(R.color.red), practice.optionaRadio.getCurrentTextColor());
        assertEquals(practice.getColor(R.color.green), practice.optiondRadio.getCurrentTextColor());
        assertTrue(text(practice, R.id.explanationText).startsWith("The President is elected"));
    }

    @Test
    public void nextAndPreviousWrapAndShareSendsTheQuestion() throws Exception {
        // Question 12 is the last one, so next wraps to question 1 and previous comes back to 12.
        KnowledgeQuestionPracticeAcitivity practice = practice(12);
        practice.nextQuestionButton.performClick();
        assertEquals("How many voting members are in the U.S. Senate?", text(practice, R.id.titleText));
        practice.preQuestionButton.performClick();
        assertEquals("In which building does the U.S. Senate meet?", text(practice, R.id.titleText));

        // Pick mode hides the previous button.
        practice.pickModeButton.performClick();
        assertEquals(View.GONE, practice.preQuestionButton.getVisibility());

        practice.shareButton.performClick();
        // Share starts a chooser, and the text sits in the intent wrapped inside it.
        Intent share = shadowOf(practice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("In which building"));
    }

    @Test
    public void theQuestionAndItsOptionsGetRoomAboveTheBanner() throws Exception {
        KnowledgeQuestionPracticeAcitivity practice = practice(1);
        for (View view : new View[]{practice.findViewById(R.id.titleText), practice.optiondRadio}) {
            Rect onScreen = new Rect();
            assertTrue(view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
        }
    }

    @Test
    public void searchMatchesDecryptedKnowledgeQuestions() throws Exception {
        // The TYPE2 extra selects which set of questions the search screen looks through.
        Activity search = start(new Intent(app(), SearchableActivity.class).putExtra("TYPE2", 21));
        ListView results = typeQuery(search, "president");
        List<String> texts = rowTexts(results);
        // Three questions match "president"; clicking row 2 opens the third in practice.
        assertEquals(3, texts.size());
        assertEquals("How many years is one term for the President of the United States?", texts.get(0));
        clickRow(results, 2);
        Activity practice = follow(search);
        assertTrue(practice instanceof KnowledgeQuestionPracticeAcitivity);
        assertEquals("Which President freed the slaves with the Emancipation Proclamation?", text(practice, R.id.titleText));
    }

    @Test
    public void quizScoresTenDistinctQuestionsAndReportsGaps() throws Exception {
        // answer letters stored in lower case score as the upper-case choices
        new KnowledgeQuestionController(app()).mDb.execSQL("UPDATE us_knowledge_practice_question SET answer=lower(answer)");
        Activity home = launch();
        // Row 3 of the home list opens the quiz.
        clickRow(home.findViewById(R.id.mainEntryList), 3);
        TestActivity quiz = follow(home);
        assertEquals("Question 1 of 10", ((Toolbar) quiz.findViewById(R.id.toolbar)).getTitle().toString());

        Map<String, String> answers = new HashMap<>();
        KnowledgeQuestionController questions = new KnowledgeQuestionController(app());
        // Maps each question's text to its upper-case correct letter, so the test can look up the
        // answer for whatever the quiz shows.
        for (int id = 1; id <= questions.getQuestionCount(); id++) {
            SingleChoiceQuestion q = questions.getQuestionById(id);
            answers.put(q.mBody, q.mAnswers.get(0).toUpperCase());
        }
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            String body = text(quiz, R.id.titleText);
            seen.add(body);
            if (i < 9) {
                // the first question is answered wrong, the ones after it right; the last is left open
                String answer = answers.get(body);
                // The first question gets a deliberately wrong choice, B when the answer is A and
                // A otherwise; later ones get the correct letter's position.
                int index = i == 0 ? ("A".equals(answer) ? 1 : 0) : "ABCD".indexOf(answer);
                ((RadioButton) quiz.optionGroup.getChildAt(index)).performClick();
            }
            // Ten presses of next go once round the quiz and end back at question 1.
            quiz.nextQuestionButton.performClick();
        }
        // Ten different texts show that the quiz drew no repeats.
        assertEquals(10, seen.size());

        clickToolbarItem(quiz, R.id.menu_submit);
        assertEquals("1 of 10 questions are not answered yet.", dialogMessage());

        // Going back from question 1 wraps to question 10, the one left open, and the test answers
        // it correctly.
        quiz.preQuestionButton.performClick();
        ((RadioButton) quiz.optionGroup.getChildAt("ABCD".indexOf(answers.get(text(quiz, R.id.titleText))))).performClick();
        quiz.nextQuestionButton.performClick();
        // Back on question 1, the stored wrong choice, which is A or B, is checked again.
        assertTrue(quiz.optionaRadio.isChecked() || quiz.optionbRadio.isChecked());
        clickToolbarItem(quiz, R.id.menu_submit);
        // Eight correct answers from the loop and the late one make 9; the first question stays
        // wrong.
        assertEquals("Your score: 9 of 10.", dialogMessage());
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
