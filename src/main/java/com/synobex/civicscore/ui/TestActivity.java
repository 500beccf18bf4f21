/*
 * Runs a ten-question multiple-choice quiz on top of the single-choice practice screen, showing
 * one question at a time and keeping each chosen letter in a TestController. The previous and next
 * buttons move a shared index around the quiz in a circle and redraw the question. Redrawing
 * restores the letter already stored for that question while a flag stops the radio listener from
 * saving it again. The submit menu item either counts unanswered questions or reports the score in
 * a dialog.
 */
package com.synobex.civicscore.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.TestController;
import com.synobex.civicscore.model.SingleChoiceQuestion;
import com.synobex.civicscore.model.TestItem;

/**
 * The knowledge quiz: 10 random questions, one at a time. Submit scores the quiz once every
 * question is answered.
 */
public class TestActivity extends SingleChoiceQuestionPracticeActivity {
    /**
     * Sizes the controller's quiz and is also the modulus for wrapping the index and the total
     * shown in the title and messages.
     */
    private static final int TEST_SIZE = 10;
    /**
     * Position i pairs with the i-th child of the option group, so the radio buttons must sit in
     * A, B, C, D order; the letter is what gets stored as the answer.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private TestController testController;
    /**
     * Always stays within 0 to TEST_SIZE - 1 because both navigation buttons wrap it with a
     * modulo.
     */
    private int currentIndex = 0;
    /**
     * True only while showCurrentQuestion clears and restores the checks, so those programmatic
     * changes are not saved as new answers.
     */
    private boolean mFromRadioClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before showCurrentQuestion, which reads the controller's question list.
        testController = new TestController(TEST_SIZE, this);
        shareButton.setVisibility(View.GONE);
        pickModeButton.setVisibility(View.GONE);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the submit item acts, but the listener returns true for every item, so each
                // click counts as handled.
                if (item.getItemId() == R.id.menu_submit) {
                    submit();
                }
                return true;
            }
        });
        showCurrentQuestion();
        initControlButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_test, menu);
        return true;
    }

    @Override
    public void showCurrentQuestion() {
        // Assumes every quiz item holds a SingleChoiceQuestion with at least four options, because
        // options 0 to 3 are read without checks.
        TestItem item = testController.mTest.get(currentIndex);
        SingleChoiceQuestion question = (SingleChoiceQuestion) item.mQuestion;
        setTitle("Question " + (currentIndex + 1) + " of " + TEST_SIZE);
        // Turns literal backslash-n sequences in the stored text into real line breaks.
        titleText.setText(question.mBody.replace("\\n", "\n"));
        titleImage.setVisibility(View.GONE);
        optionaRadio.setText(question.mOptions.get(0).mBody);
        optionbRadio.setText(question.mOptions.get(1).mBody);
        optioncRadio.setText(question.mOptions.get(2).mBody);
        optiondRadio.setText(question.mOptions.get(3).mBody);
        optionaRadio.setButtonDrawable(R.drawable.ic_a_solid);
        optionbRadio.setButtonDrawable(R.drawable.ic_b_solid);
        optioncRadio.setButtonDrawable(R.drawable.ic_c_solid);
        optiondRadio.setButtonDrawable(R.drawable.ic_d_solid);

        // shows the choice already made for this question, without storing it again
        mFromRadioClear = true;
        // clearCheck also fires the change listener with id -1; the flag and the index check both
        // make that call a no-op.
        optionGroup.clearCheck();
        // A null stored answer matches no letter, so an unanswered question shows nothing checked;
        // a stored "C" checks child 2.
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(item.mUserAnswer)) {
                ((RadioButton) optionGroup.getChildAt(i)).setChecked(true);
            }
        }
        mFromRadioClear = false;
    }

    @Override
    public void initControlButtons() {
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving forward from the last question wraps round: (9 + 1) % 10 = 0.
                currentIndex = (currentIndex + 1) % TEST_SIZE;
                showCurrentQuestion();
            }
        });
        preQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding TEST_SIZE first keeps the value non-negative, so going back from the
                // first question gives (0 + 10 - 1) % 10 = 9.
                currentIndex = (currentIndex + TEST_SIZE - 1) % TEST_SIZE;
                showCurrentQuestion();
            }
        });
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // findViewById(-1) finds no view, so a cleared group gives index -1.
                int index = optionGroup.indexOfChild(findViewById(checkedId));
                // Saves only choices made by the user, keyed by the question's position in the
                // quiz.
                if (!mFromRadioClear && index >= 0) {
                    testController.saveUserAnswer(LETTERS[index], currentIndex);
                }
            }
        });
    }

    private void submit() {
        // Any gap blocks scoring; for example, one unanswered question gives "1 of 10 questions
        // are not answered yet."
        int unAnswered = testController.getUnAnswered();
        String message;
        if (unAnswered > 0) {
            message = unAnswered + " of " + TEST_SIZE + " questions are not answered yet.";
        } else {
            message = "Your score: " + testController.getScore() + " of " + TEST_SIZE + ".";
        }
        // With a null listener, OK just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("Knowledge Quiz").setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
