/*
 * Shows one question from a hundred-question civics set at a time, with its answer hidden, in the
 * language saved under "LANGUAGE" in preferences, and plays that question's audio track in the
 * same language. onCreate picks the first question, wires the toolbar, prepares the player for
 * that question, draws it and attaches the button listeners. The question must be chosen before
 * the player is prepared, because the track name comes from currentQ's id. Next, previous and
 * track completion in auto play all run the same steps: replace currentQ, redraw through
 * showCurrentQuestion, re-prepare the player, and start it when auto play is on. The player, the
 * preferences, the selection mode and the auto-play flag are fields shared by all the callbacks.
 */
package com.synobex.civicscore.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.Official100QuestionController;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Official100Question;

import java.util.Random;

/**
 * Practice screen for the hundred official questions, built on the inherited views, player and
 * preferences of AnswerQuestionPracticeActivity.
 */
public class Official100QuestionPracticeActivity extends AnswerQuestionPracticeActivity {
    /**
     * The question now on screen. The display, the audio track name, the share text and
     * next/previous navigation by id all read it.
     */
    private Official100Question currentQ;
    /**
     * Supplies questions at random, by id, and as the next or previous question after a given id.
     */
    Official100QuestionController oqc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oqc = new Official100QuestionController(this);
        // getIntExtra returns 0 when no "incoming_id" extra was sent, so 0 means "no question
        // requested". For example, an intent carrying 42 opens question 42, and an intent without
        // the extra opens a random question.
        this.incomingId = getIntent().getIntExtra("incoming_id", 0);
        if (this.incomingId == 0) {
            currentQ = oqc.getRandomQuestion();
        } else {
            currentQ = oqc.getQuestionById(this.incomingId);
        }

        // currentQ is already set here, which prepareMediaPlayerWithCurrentTrack needs to build
        // the track name.
        setToolbar();
        prepareMediaPlayerWithCurrentTrack();
        showCurrentQuestion();
        initControlButtons();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_100_question_practice, menu);
        // The item is kept so the auto-play toggle can swap its icon. It stays unset until the
        // menu has been created.
        this.autoPlayButton=menu.findItem(R.id.menu_auto_play);
        // The item lookup happens after inflation so the auto-play entry exists when findItem
        // runs.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Picks one of twelve drawable names at random, since nextInt(12) yields 0 to 11, and resolves
     * it to a resource id. getIdentifier returns 0 if no drawable has that name.
     */
    public int getHeadImage(){
        int randomNumber=new Random().nextInt(12);
        return getResources().getIdentifier("s"+randomNumber,"drawable",getPackageName());
    }

    private void setToolbar() {

        // Handles the language and auto-play items. It returns true for every item, so every
        // toolbar menu click counts as consumed.
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_set_lang) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);

                    // positions in R.array.language: 0 en, 1 es, 2 cn, 3 kr, 4 ar, 5 vn, 6 tg, 7 hc
                    String lang[] = getResources().getStringArray(R.array.language);
                    // Adds a check mark to the list entry of the saved language code. For example,
                    // a saved "kr" marks index 3. An unknown code marks English, matching the
                    // fallback in showCurrentQuestion.
                    switch (preferences.getString("LANGUAGE", "en")) {
                        case "cn":
                            lang[2] = lang[2].concat(" ✓");
                            break;
                        case "en":
                            lang[0] = lang[0].concat(" ✓");
                            break;
                        case "es":
                            lang[1] = lang[1].concat(" ✓");
                            break;
                        case "tg":
                            lang[6] = lang[6].concat(" ✓");
                            break;
                        case "kr":
                            lang[3] = lang[3].concat(" ✓");
                            break;
                        case "vn":
                            lang[5] = lang[5].concat(" ✓");
                            break;
                        case "hc":
                            lang[7] = lang[7].concat(" ✓");
                            break;
                        case "ar":
                            lang[4] = lang[4].concat(" ✓");
                            break;
                        default:
                            lang[0] = lang[0].concat(" ✓");
                    }
                    // which is the tapped position in lang. Both branches below turn it into a
                    // code in the same order as R.array.language, so all three mappings must
                    // change together.
                    builder.setTitle("Select your language:").setItems(lang, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With an interstitial loaded, the choice is saved and the question
                            // redrawn after the ad; without one, at once.
                            if (mEnableAd && mInterstitialAd != null) {
                                Log.d("civicscore", "AD interstitial loaded.");
                                loadingBar.setVisibility(View.VISIBLE);
                                loadingText.setVisibility(View.VISIBLE);
                                // The handler is created on the main thread, so the runnable runs
                                // there after the one-second delay while the loading bar is
                                // showing. If the screen has been left meanwhile, the choice is
                                // still saved, but no ad is shown and the released player stays
                                // untouched.
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // mInterstitialAd.show needs a live activity to display
                                        // over. The remaining steps still run so the choice is
                                        // kept.
                                        if (!isDestroyed()) mInterstitialAd.show(thisActivity);
                                        loadingBar.setVisibility(View.GONE);
                                        loadingText.setVisibility(View.GONE);
                                        //save user current language setting.
                                        SharedPreferences.Editor editor = preferences.edit();

                                        // Same position-to-code order as the table above. A
                                        // position outside 0 to 7 saves English.
                                        switch (which) {
                                            case 0:
                                                editor.putString("LANGUAGE", "en");
                                                break;
                                            case 1:
                                                editor.putString("LANGUAGE", "es");
                                                break;
                                            case 2:
                                                editor.putString("LANGUAGE", "cn");
                                                break;
                                            case 3:
                                                editor.putString("LANGUAGE", "kr");
                                                break;
                                            case 4:
                                                editor.putString("LANGUAGE", "ar");
                                                break;
                                            case 5:
                                                editor.putString("LANGUAGE", "vn");
                                                break;
                                            case 6:
                                                editor.putString("LANGUAGE", "tg");
                                                break;
                                            case 7:
                                                editor.putString("LANGUAGE", "hc");
                                                break;
                                            default:
                                                editor.putString("LANGUAGE", "en");
                                                break;
                                        }
                                        editor.apply();
                                        // apply updates the in-memory preferences at once, so this
                                        // redraw already reads the new code. Each redraw also adds
                                        // one to mPracticePeg.
                                        showCurrentQuestion();
                                        // prepareMediaPlayerWithCurrentTrack resets mplayer, and
                                        // onDestroy has already released it once the screen is
                                        // gone.
                                        if (!isDestroyed()) prepareMediaPlayerWithCurrentTrack();
                                    }
                                };
                                handler.postDelayed(runnable, 1000);
                            } else {
                                // Same order as the switch in the delayed branch. The bounds check
                                // sends any unexpected position to "en".
                                String[] codes = {"en", "es", "cn", "kr", "ar", "vn", "tg", "hc"};
                                preferences.edit().putString("LANGUAGE", (which >= 0 && which < codes.length) ? codes[which] : "en").apply();
                                showCurrentQuestion();
                                // The player is reset and prepared with the new language's track
                                // but not started here, so any playback in progress stops.
                                prepareMediaPlayerWithCurrentTrack();
                            }
                        }
                    });
                    AlertDialog selectLanguageDialog = builder.create();
                    selectLanguageDialog.show();
                }
                else if(item.getItemId()==R.id.menu_auto_play){
                    // Turning auto play off only pauses the track. Turning it on re-prepares the
                    // current track and starts it from the beginning. autoPlayButton is set in
                    // onCreateOptionsMenu, so the menu must already exist.
                    if(mAutoPlay){
                        mAutoPlay=false;
                        mplayer.pause();
                        Snackbar.make(toolbar,"Auto play is off",Snackbar.LENGTH_SHORT).show();
                        autoPlayButton.setIcon(R.drawable.ic_play_white);

                    }else {
                        mAutoPlay=true;
                        prepareMediaPlayerWithCurrentTrack();
                        mplayer.start();
                        Snackbar.make(toolbar,"Auto play is on",Snackbar.LENGTH_SHORT).show();
                        autoPlayButton.setIcon(R.drawable.ic_menu_pause_white);
                    }
                }
                return true;
            }
        });


    }

    @Override
    public void showCurrentQuestion() {

        // The title uses the question id, for example "Question 12", whatever the language.
        setTitle("Question " + currentQ.mId);

        // Counts every display, including redraws after a language change and not only moves to a
        // new question.
        this.mPracticePeg += 1;

        // Picks the body and answer fields for the saved language code. A missing or unknown code
        // shows English.
        switch (preferences.getString("LANGUAGE", "en")) {
            case "cn":
                bodyText.setText(currentQ.mBodyCn);
                answerText.setText(currentQ.mAnswerCn);
                break;
            case "en":
                bodyText.setText(currentQ.mBodyEn);
                answerText.setText(currentQ.mAnswerEn);
                break;
            case "es":
                bodyText.setText(currentQ.mBodyEs);
                answerText.setText(currentQ.mAnswerEs);
                break;
            case "tg":
                bodyText.setText(currentQ.mBodyTg);
                answerText.setText(currentQ.mAnswerTg);
                break;
            case "kr":
                bodyText.setText(currentQ.mBodyKr);
                answerText.setText(currentQ.mAnswerKr);
                break;
            case "vn":
                bodyText.setText(currentQ.mBodyVn);
                answerText.setText(currentQ.mAnswerVn);
                break;
            case "hc":
                bodyText.setText(currentQ.mBodyHc);
                answerText.setText(currentQ.mAnswerHc);
                break;
            case "ar":
                bodyText.setText(currentQ.mBodyAr);
                answerText.setText(currentQ.mAnswerAr);
                break;
            default:
                bodyText.setText(currentQ.mBodyEn);
                answerText.setText(currentQ.mAnswerEn);
        }

        // Each new display starts with the answer hidden. showAnswerButton reveals it again.
        this.answerText.setVisibility(View.INVISIBLE);

        // Only the first title image is shown. The file extension is cut off because drawable
        // resource names carry none; for example "flag.png" is looked up as "flag".
        if (currentQ.mImagesInTitle.size() == 0) {
            bodyImage.setVisibility(View.GONE);
        } else {
            String imgname = currentQ.mImagesInTitle.get(0);
            String fileNamePrefix = imgname.substring(0, imgname.indexOf("."));
            int bodyImageId = getResources().getIdentifier(fileNamePrefix, "drawable", getPackageName());
            bodyImage.setImageResource(bodyImageId);
            bodyImage.setVisibility(View.VISIBLE);
        }


        // The answer image is loaded now but stays hidden until the answer is revealed. Resource 0
        // clears the view, so a question without an answer image never shows the previous
        // question's picture.
        this.answerImage.setVisibility(View.GONE);
        if (currentQ.mImagesInAnswer.size() > 0) {
            String imgname = currentQ.mImagesInAnswer.get(0);
            String fileNamePrefix = imgname.substring(0, imgname.indexOf("."));
            int answerImageid = getResources().getIdentifier(fileNamePrefix, "drawable", getPackageName());
            if (answerImageid > 0)
                answerImage.setImageResource(answerImageid);
            else
                answerImage.setImageResource(0);
        } else answerImage.setImageResource(0);
        // Resets the reveal button to its locked state to match the hidden answer.
        showAnswerButton.setImageResource(R.drawable.ic_lock_24dp);
    }

    //define all action for the control buttons
    // selectMode: 0 = shuffle, 1 = repeat
    @Override
    public void initControlButtons() {
        // Shuffle mode jumps to a random question. Repeat mode moves to the next question by id
        // through the controller. Any other selectMode keeps the current question and only redraws
        // and re-prepares it.
        this.nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                voiceButton.setImageResource(R.drawable.ic_voice);
                switch (selectMode) {
                    case AppCommon.SELECT_QUESTION_MODE_SHUFFLE:
                        currentQ = oqc.getRandomQuestion();
                        break;
                    case AppCommon.SELECT_QUESTION_MODE_REPEAT:
                        currentQ = oqc.getNextQuestion(currentQ.mId);
                        break;
                }

                showCurrentQuestion();
                prepareMediaPlayerWithCurrentTrack();
                if (mAutoPlay) {
                    mplayer.start();
                }
            }
        });
        // The touch listeners only tint the button while it is pressed. They return false so the
        // click listener still receives the tap.
        this.nextQuestionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });
        // Mirrors the next button, but moves backwards in repeat mode. In shuffle mode it also
        // picks a random question, and pickModeButton hides it there.
        this.preQuestionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                switch (selectMode) {
                    case AppCommon.SELECT_QUESTION_MODE_SHUFFLE:
                        currentQ = oqc.getRandomQuestion();
                        break;
                    case AppCommon.SELECT_QUESTION_MODE_REPEAT:
                        currentQ = oqc.getPreviousQuestion(currentQ.mId);
                        break;
                }

                showCurrentQuestion();
                prepareMediaPlayerWithCurrentTrack();
                if (mAutoPlay) {
                    mplayer.start();
                }
            }
        });
        this.preQuestionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares mBody followed by line breaks, not the language-specific body shown on
                // screen.
                String shareBody = currentQ.mBody + "\n\r\n\r";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
        this.shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        // Toggles between the two modes. The icon shows the mode now active, and the previous
        // button is shown only in repeat mode.
        this.pickModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
                    pickModeButton.setImageResource(R.drawable.ic_repeat_24dp_black);
                    selectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
                    preQuestionButton.setVisibility(View.VISIBLE);

                    Snackbar.make(bodyText.getRootView(), "switched to repeat mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else if (selectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT) {
                    pickModeButton.setImageResource(R.drawable.ic_shuffle_24dp_black);
                    selectMode = AppCommon.SELECT_QUESTION_MODE_SHUFFLE;
                    preQuestionButton.setVisibility(View.GONE);

                    Snackbar.make(bodyText.getRootView(), "switched to shuffle mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });
        this.pickModeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });
        // Manual play and pause of the current track. Its icon is kept in step with the player
        // here, in the completion listener and in prepareMediaPlayerWithCurrentTrack.
        this.voiceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!mAutoPlay) { //in normal play mode
                    if (mplayer.isPlaying()) {
                        mplayer.pause();
                        voiceButton.setImageResource(R.drawable.ic_voice);
                    } else {
                        mplayer.start();
                        voiceButton.setImageResource(R.drawable.ic_menu_pause_black_24);
                    }
                } else {  //in auto play mode
                    Toast.makeText(getApplicationContext(), "In auto play mode already", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });
        // Registered after the first prepare. In auto play it advances exactly like the next
        // button and starts the new track, so questions play back to back. Otherwise it only
        // restores the play icon.
        this.mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                if (mAutoPlay) {
                    switch (selectMode) {
                        case AppCommon.SELECT_QUESTION_MODE_SHUFFLE:
                            currentQ = oqc.getRandomQuestion();
                            break;
                        case AppCommon.SELECT_QUESTION_MODE_REPEAT:
                            currentQ = oqc.getNextQuestion(currentQ.mId);
                            break;
                    }

                    showCurrentQuestion();
                    prepareMediaPlayerWithCurrentTrack();
                    mplayer.start();
                } else {
                    voiceButton.setImageResource(R.drawable.ic_voice);
                }
            }

        });
        // Reveals both the answer text and the answer image. The image may be empty if
        // showCurrentQuestion cleared it.
        this.showAnswerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                answerText.setVisibility(View.VISIBLE);
                answerImage.setVisibility(View.VISIBLE);

                showAnswerButton.setImageResource(R.drawable.ic_unlock_24dp);
            }
        });
        this.showAnswerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

    }

    /**
     * reset returns the player to its idle state, which setDataSource requires, and it also stops
     * any track in progress. prepare runs synchronously on the calling thread. If setDataSource or
     * prepare throws, the error is only logged and the player stays unprepared.
     */
    private void prepareMediaPlayerWithCurrentTrack() {
        mplayer.reset();
        // A freshly prepared track is not playing, so the button goes back to the play icon.
        voiceButton.setImageResource(R.drawable.ic_voice);
        currentTrackFileName = this.getCurrentTrack();

        // resource id in res/raw, currentTrackId should be in range of 1~100
        int rawresourceid = getResources().getIdentifier(currentTrackFileName, "raw", getPackageName());

        // An android.resource URI with a numeric resource id, in the form package name, slash, id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + rawresourceid);
        try {
            mplayer.setDataSource(this, uri);
            mplayer.prepare();
        } catch (Exception e) {
            Log.d("civicscore", "mediaplayer prepare failed");
            e.printStackTrace();
        }
    }

    /**
     * Keeps currentTrackId equal to the question id. The name is the language's audio prefix
     * followed by that id; for example, question 7 gives the prefix plus "7".
     */
    private String getCurrentTrack() {
        currentTrackId = currentQ.mId;
        return AppCommon.getAudioFilePrefixNameByLanguage(this) + currentTrackId;
    }

    /**
     * In shuffle mode nextInt(99) + 1 gives 1 to 99. In repeat mode the id wraps from 100 back to
     * 1; for example 100 becomes 1 and 57 becomes 58.
     */
    private String getNextTrack() {
        if (selectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
            currentTrackId = new Random().nextInt(99) + 1;
        } else {
            currentTrackId = (currentTrackId == 100) ? 1 : currentTrackId + 1;
        }
        return AppCommon.getAudioFilePrefixNameByLanguage(this) + currentTrackId;
    }

    /**
     * In shuffle mode the id is again 1 to 99. In repeat mode it wraps from 1 to 100; for example
     * 1 becomes 100 and 58 becomes 57.
     */
    private String getPreviousTrack() {
        if (selectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
            currentTrackId = new Random().nextInt(99) + 1;
        } else {
            currentTrackId = (currentTrackId == 1) ? 100 : currentTrackId - 1;
        }
        return AppCommon.getAudioFilePrefixNameByLanguage(this) + currentTrackId;
    }



    @Override
    protected void onDestroy() {
        // After release the player cannot be used again. For that reason the delayed
        // language-change runnable checks isDestroyed before touching it.
        super.onDestroy();
        mplayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing track, leaving the current position in place.
        if (mplayer.isPlaying())
            mplayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only auto play resumes by itself. A track started by hand with the voice button stays
        // paused after returning to the screen.
        if (mAutoPlay) {
            mplayer.start();
        }
    }
}
