/*
 * Shows one single-choice question at a time from KnowledgeQuestionController. The first question
 * is the one whose id arrives in the "incoming_id" extra, or a random one when that extra is 0 or
 * absent. showCurrentQuestion draws the title, the optional image, the four options and the hidden
 * explanation from currentQ, and initControlButtons wires navigation, sharing, mode switching and
 * answer grading to that same field. The inherited selectMode decides how navigation moves: in
 * shuffle mode both buttons draw a random question, and in repeat mode they step through questions
 * by id. onCreate must set currentQ before either method runs, because every listener reads it.
 */
package com.synobex.civicscore.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.snackbar.Snackbar;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.KnowledgeQuestionController;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.SingleChoiceQuestion;

public class KnowledgeQuestionPracticeAcitivity extends SingleChoiceQuestionPracticeActivity {

    /**
     * The question on screen; each navigation click replaces it, then redraws the screen.
     */
    private SingleChoiceQuestion currentQ;
    private KnowledgeQuestionController kqc;
    /**
     * Is true only while showCurrentQuestion resets the option group. clearCheck reports a change
     * with no checked button, and this flag makes the grading listener skip that event.
     */
    public boolean mFromRadioClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kqc = new KnowledgeQuestionController(this);
        // incomingId is inherited. getIntExtra returns the default 0 when the extra is missing, so
        // a plain launch falls into the random branch.
        incomingId = this.getIntent().getIntExtra("incoming_id", 0);
        if (incomingId == 0) {
            currentQ = kqc.getRandomQuestion();
        } else {
            currentQ = kqc.getQuestionById(incomingId);
        }
        showCurrentQuestion();
        initControlButtons();
    }

    @Override
    public void showCurrentQuestion() {
        if (currentQ == null) {
            Log.d("civicscore", "KnowledgeQuestionPracticeActivity: current question is null");
            return;
        }
        Log.d("civicscore", "current question id is " + currentQ.mId);
        // Counts each question actually shown; a null question returns above and is not counted.
        mPracticePeg++;

        // Stored bodies hold the two characters backslash and n, which this turns into real line
        // breaks.
        titleText.setText(currentQ.mBody.replace("\\n", "\n"));

        if (currentQ.mImagesInTitle.size() == 0) {
            titleImage.setVisibility(View.GONE);
        } else {
            // Only the first image name is used. Its extension is cut at the first dot and the
            // rest is looked up as a drawable by name, so "flag.png" becomes the resource "flag".
            String imgName = currentQ.mImagesInTitle.get(0);
            if (imgName != null && imgName.length() > 0) {
                String idx = imgName.substring(0, imgName.indexOf("."));
                int resId = getResources().getIdentifier(idx, "drawable", getPackageName());
                titleImage.setImageResource(resId);
                titleImage.setVisibility(View.VISIBLE);
            } else {
                titleImage.setVisibility(View.GONE);
            }
        }

        // The flag must be set before clearCheck and reset after it, or clearing the previous
        // answer would be graded as a new selection.
        mFromRadioClear = true;
        optionGroup.clearCheck();
        optionaRadio.setTextColor(Color.BLACK);
        optionbRadio.setTextColor(Color.BLACK);
        optioncRadio.setTextColor(Color.BLACK);
        optiondRadio.setTextColor(Color.BLACK);
        mFromRadioClear = false;
        // Options are read by position 0 to 3 into radios a to d, so each question needs at least
        // four options.
        optionaRadio.setText(currentQ.mOptions.get(0).mBody);
        optionbRadio.setText(currentQ.mOptions.get(1).mBody);
        optioncRadio.setText(currentQ.mOptions.get(2).mBody);
        optiondRadio.setText(currentQ.mOptions.get(3).mBody);
        // Grading swaps these icons for correct or wrong marks, so each new question restores the
        // lettered icons.
        optionaRadio.setButtonDrawable(R.drawable.ic_a_solid);
        optionbRadio.setButtonDrawable(R.drawable.ic_b_solid);
        optioncRadio.setButtonDrawable(R.drawable.ic_c_solid);
        optiondRadio.setButtonDrawable(R.drawable.ic_d_solid);
        // Undoes disableRadios, which grading calls when the previous question had an explanation.
        enableRadios();
        // Only the first stored answer is shown, upper-cased, so a stored "b" reads "The correct
        // answer is B".
        correctAnswerIsText.setText("The correct answer is " + currentQ.mAnswers.get(0).toUpperCase());
        explainText.setText(currentQ.mExplanation == null ? "" : currentQ.mExplanation.replace("\\n","\n"));
        // The explanation stays hidden until an option is picked.
        explanationLayout.setVisibility(View.GONE);
    }

    @Override
    public void initControlButtons() {
        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other mode leaves currentQ unchanged and only redraws it, which also clears
                // the current answer.
                switch (selectMode) {
                    case AppCommon.SELECT_QUESTION_MODE_SHUFFLE:
                        currentQ = kqc.getRandomQuestion();
                        break;
                    case AppCommon.SELECT_QUESTION_MODE_REPEAT:
                        // Steps by the current question's id, so currentQ must not be null here.
                        currentQ = kqc.getNextQuestion(currentQ.mId);
                        break;
                    default:
                        break;
                }
                showCurrentQuestion();
            }
        });

        // Only tints the button while it is pressed. Returning false leaves the event unconsumed,
        // so the click listener above still fires.
        nextQuestionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        // Mirrors the next button. In shuffle mode it also draws a random question, though the
        // mode toggle hides it there.
        preQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (selectMode) {
                    case AppCommon.SELECT_QUESTION_MODE_SHUFFLE:
                        currentQ = kqc.getRandomQuestion();
                        break;
                    case AppCommon.SELECT_QUESTION_MODE_REPEAT:
                        currentQ = kqc.getPreviousQuestion(currentQ.mId);
                        break;
                    default:
                        break;
                }

                showCurrentQuestion();
            }
        });

        preQuestionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the raw body, without the line-break replacement done for the title.
                String msg = currentQ.mBody + "\n\r\n\r";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        // Flips between the two modes. The previous button is visible only in repeat mode, and a
        // mode matching neither branch is left unchanged.
        pickModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
                    pickModeButton.setImageResource(R.drawable.ic_repeat_24dp_black);
                    selectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
                    preQuestionButton.setVisibility(View.VISIBLE);
                    Snackbar.make(titleText.getRootView(), "switched to repeat mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else if (selectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT) {
                    pickModeButton.setImageResource(R.drawable.ic_shuffle_24dp_black);
                    selectMode = AppCommon.SELECT_QUESTION_MODE_SHUFFLE;
                    preQuestionButton.setVisibility(View.GONE);
                    Snackbar.make(titleText.getRootView(), "switched to shuffle mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });

        pickModeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //RadioButton选中状态处理
                if (!mFromRadioClear) {
                    // The checked button's position in the group, not its id, gives the letter:
                    // position 2 gives "C", and a position past 3 leaves the letter empty.
                    RadioButton rb = findViewById(checkedId);
                    String selected = "";
                    switch (optionGroup.indexOfChild(rb)) {
                        case 0:
                            selected = "A";
                            break;
                        case 1:
                            selected = "B";
                            break;
                        case 2:
                            selected = "C";
                            break;
                        case 3:
                            selected = "D";
                            break;
                        default:
                            break;
                    }
                    // Marks the chosen option green when correct. Otherwise it marks the choice
                    // red and also marks the correct option green.
                    if (currentQ.verifyAnswer(selected)) {
                        rb.setButtonDrawable(R.drawable.ic_correct_answer);
                        rb.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        rb.setButtonDrawable(R.drawable.ic_wrong_answer);
                        rb.setTextColor(getResources().getColor(R.color.red));
                        RadioButton correctRb;
                        // Only the first stored answer is highlighted, whatever case its letter is
                        // stored in. A value other than "A" to "D" marks the first option as correct.
                        switch (currentQ.mAnswers.get(0).toUpperCase()) {
                            case "A":
                                correctRb = (RadioButton) optionGroup.getChildAt(0);
                                break;
                            case "B":
                                correctRb = (RadioButton) optionGroup.getChildAt(1);
                                break;
                            case "C":
                                correctRb = (RadioButton) optionGroup.getChildAt(2);
                                break;
                            case "D":
                                correctRb = (RadioButton) optionGroup.getChildAt(3);
                                break;
                            default:
                                correctRb = (RadioButton) optionGroup.getChildAt(0);
                        }
                        correctRb.setButtonDrawable(R.drawable.ic_correct_answer);
                        correctRb.setTextColor(getResources().getColor(R.color.green));
                    }

                    // Radios are disabled only when there is an explanation to read. Without one
                    // they stay enabled, so another option can still be picked and graded.
                    if (currentQ.mExplanation==null || currentQ.mExplanation.isEmpty()) {
                        explanationLayout.setVisibility(View.GONE);
                        explainText.setVisibility(View.GONE);
                    } else {
                        explainText.setVisibility(View.VISIBLE);
                        explanationLayout.setVisibility(View.VISIBLE);
                        disableRadios();
                    }
                }
            }
        });
    }


}
