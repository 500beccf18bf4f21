/*
 * Shows one vocabulary word at a time for reading practice, lets the user step through words in
 * order or at random, and reads the word aloud with text-to-speech a configurable number of times.
 * onCreate loads the starting word by the id passed in the intent, then sets up the toolbar, the
 * speech engine, the ads and the buttons; all later moves go through VocabController using the
 * current word's id and type. The repeat count is stored in shared preferences under
 * READING_REPEAT_TIMES and copied into mRepeatCount when playback or navigation starts. The
 * utterance-done callback counts it down and decides whether to repeat the word, move on in auto
 * play, or stop. Presses of the next button feed a counter that decides whether leaving by the
 * back arrow first shows a full-screen ad.
 */
package com.synobex.civicscore.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.VocabController;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Vocab;

import java.util.HashMap;
import java.util.Locale;

public class ReadingVocabLearningActivity extends AppCompatActivity {

    public ImageButton pickModeButton;
    public ImageButton preButton;
    public ImageButton nextButton;
    public ImageButton voiceButton;
    public ImageButton shareButton;
    // 1 = repeat (sequential) mode, 0 = shuffle mode
    private int mSelectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
    /**
     * Source of words; every navigation call passes the current word's id and type.
     */
    public VocabController mCtl;
    private Vocab mCurrentVocab;
    private TextView vocabText;

    /**
     * True while auto play is on; onDone checks it again after each pause, so turning auto play
     * off ends the chain of repeats.
     */
    private boolean mAutoPlay = false;
    private TextToSpeech mTts;
    /**
     * Activity reference for the anonymous listeners, which need it for dialogs, toasts and
     * showing the interstitial.
     */
    public Activity mThisActivity;
    private SharedPreferences preferences;
    /**
     * Utterances of the current word still to play. It is reloaded from preferences whenever
     * playback or navigation starts and drops by one for each finished utterance.
     */
    private int mRepeatCount;
    /**
     * Set when the voice button starts manual playback; clearing it makes a repeat that is pending
     * in onDone skip its speak call.
     */
    private boolean mIsSpeaking = false;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Counts presses of the next button; the back arrow compares it with
     * AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD.
     */
    public int mPracticePeg = 0;
    /**
     * Read from the ENABLE_AD boolean resource in initAd; when false, no ads are requested and the
     * ad container is hidden.
     */
    public boolean mEnableAd = false;
    /**
     * Null until the background load succeeds and set back to null on failure, so the back arrow
     * can fall back to a plain finish.
     */
    private InterstitialAd mInterstitialAd;
    private ProgressBar loadingBar;
    private boolean initialLayoutComplete = false;
    /**
     * Auto play menu item, captured in onCreateOptionsMenu so the toolbar listener can swap its
     * play and pause icons.
     */
    public MenuItem autoPlayButton;
    /**
     * Repeat count used when no preference has been saved yet.
     */
    private int DEFAULT_COUNT = 1;
    /**
     * Id of the first word shown, taken from the incoming_id extra, or 1 when the extra is absent.
     */
    private int mIncomingId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_vocab_learn);
        mThisActivity = this;

        // Every playback and navigation handler reads the same file and key again, so a change
        // made in the repeat dialog takes effect at the next start rather than during playback.
        preferences = getSharedPreferences("civics_settings_pref", MODE_PRIVATE);
        mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);

        mIncomingId = getIntent().getIntExtra("incoming_id",1);
        mCtl = new VocabController(this);

        // The starting word is loaded before the views are set up because the last step of
        // onCreate displays its text.
        mCurrentVocab = mCtl.getVocabById(mIncomingId);

        loadingBar = findViewById(R.id.loading_bar);
        setToolbar();
        // The speech engine is created here; its onInit callback later enables the voice button
        // only if English is available.
        initTTS();
        initAd();
        initControlButtons();
        vocabText = findViewById(R.id.vocab_word);
        vocabText.setText(mCurrentVocab.mWord);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow shows an interstitial only once the user has advanced
                // enough words and an ad has loaded; otherwise the activity finishes at once.
                if (mPracticePeg >= AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD){
                    if (mEnableAd && mInterstitialAd != null) {
                        Log.d("civicscore", "AD interstitial loaded.");
                        // The loading bar stays visible for a one-second delay, then the runnable
                        // shows the ad, hides the bar and calls finish right after show.
                        loadingBar.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mInterstitialAd.show(mThisActivity);
                                loadingBar.setVisibility(View.GONE);
                                finish();
                            }
                        }, 1000);
                    }
                    else {
                        Log.d("civicscore", "Premium user or Ad wasn't loaded yet.");
                        finish();
                    }
                }
                else {
                    finish();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                    int id = item.getItemId();
                    // Repeat-times entry: lets the user pick from the repeat_times array and
                    // stores the choice.
                    if (id == R.id.menu_set_repeat_times) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mThisActivity);
                        builder.setTitle("Set repeat times for reading")
                                .setItems(R.array.repeat_times, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Dialog positions 0 to 4 map to 1 to 5 repetitions; for
                                        // example, picking the third entry stores 3 and shows the
                                        // three icon, and any other index falls back to 1.
                                        switch (which){
                                            case 0:
                                                editor.putInt("READING_REPEAT_TIMES", 1);
                                                item.setIcon(R.drawable.ic_one);
                                                break;
                                            case 1:
                                                editor.putInt("READING_REPEAT_TIMES", 2);
                                                item.setIcon(R.drawable.ic_two);
                                                break;
                                            case 2:
                                                editor.putInt("READING_REPEAT_TIMES", 3);
                                                item.setIcon(R.drawable.ic_three);
                                                break;
                                            case 3:
                                                editor.putInt("READING_REPEAT_TIMES", 4);
                                                item.setIcon(R.drawable.ic_four);
                                                break;
                                            case 4:
                                                editor.putInt("READING_REPEAT_TIMES", 5);
                                                item.setIcon(R.drawable.ic_five);
                                                break;
                                            default:
                                                editor.putInt("READING_REPEAT_TIMES", 1);
                                                item.setIcon(R.drawable.ic_one);
                                                break;
                                        }
                                        // commit writes synchronously, so the next read of
                                        // READING_REPEAT_TIMES already sees the new value;
                                        // mRepeatCount itself is not touched here.
                                        editor.commit();
                                    }
                                });
                        builder.create();
                        builder.show();
                    }
                    else if (id == R.id.menu_auto_play){
                        if (mAutoPlay){
                            mAutoPlay = false;
                            mTts.stop();
                            Snackbar.make(toolbar,"Auto play is off", Snackbar.LENGTH_SHORT).show();
                            autoPlayButton.setIcon(R.drawable.ic_play_white);
                        }
                        else {
                            // Any manual playback is cut off first, and its icon reset, so the
                            // auto play chain starts on its own.
                            if (mTts.isSpeaking()){
                                voiceButton.setImageResource(R.drawable.ic_voice);
                                mTts.stop();
                            }
                            mAutoPlay = true;
                            // The count is reloaded so that a value picked in the dialog applies
                            // from this start.
                            mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);
                            Snackbar.make(toolbar,"Auto play is on", Snackbar.LENGTH_SHORT).show();
                            autoPlayButton.setIcon(R.drawable.ic_menu_pause_white);
                            // QUEUE_FLUSH drops anything still queued; each finished utterance
                            // then drives the next step through onDone.
                            mTts.speak(mCurrentVocab.mWord, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                        }
                    }

                        return true;
                    }
                });

    }

    private void initAd(){
        mEnableAd = getResources().getBoolean(R.bool.ENABLE_AD);
        adContainerView = findViewById(R.id.ad_view_container);
        if (mEnableAd) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The interstitial loads in the background when the activity opens, so it may be ready
            // by the time the user leaves.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_ad_unit_id),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.d("civicscore", "Interstitial onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("civicscore", loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });

        }
        else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    public void initControlButtons(){
        nextButton = findViewById(R.id.button_next);
        preButton = findViewById(R.id.button_pre);
        pickModeButton = findViewById(R.id.button_pick_mode);
        voiceButton = findViewById(R.id.button_voice);
        shareButton = findViewById(R.id.button_share);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reading the preference resets the repeat countdown for the new word.
                mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);
                // Repeat mode asks for the neighbour of the current word by id; shuffle mode asks
                // for a random word, passing the current type.
                if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT){
                    mCurrentVocab = mCtl.getNextVocab(mCurrentVocab.mId, mCurrentVocab.mType);
                }
                else if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE){
                    mCurrentVocab = mCtl.getRandomVocab(mCurrentVocab.mType);
                }
                vocabText.setText(mCurrentVocab.mWord);
                // Only forward presses count toward the interstitial threshold; previous presses
                // do not.
                mPracticePeg++;
            }
        });

        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed feedback: the background turns grey on down and is cleared on up;
                // returning false leaves the event unconsumed, so the click listener still runs.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);
                // Shuffle mode hides this button, but if it is reached, it picks a random word as
                // next does.
                if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT){
                    mCurrentVocab = mCtl.getPreviousVocab(mCurrentVocab.mId, mCurrentVocab.mType);
                }
                else if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE){
                    mCurrentVocab = mCtl.getRandomVocab(mCurrentVocab.mType);
                }
                vocabText.setText(mCurrentVocab.mWord);

            }
        });

        preButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the word followed by two carriage-return pairs, sent as plain
                // text through the system chooser.
                String shareBody = mCurrentVocab.mWord + "\n\r\n\r";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        pickModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two modes, updating the icon, showing or hiding the previous
                // button and confirming the switch in a snackbar.
                if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
                    pickModeButton.setImageResource(R.drawable.ic_repeat_24dp_black);
                    mSelectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
                    preButton.setVisibility(View.VISIBLE);
                    Snackbar.make(vocabText.getRootView(), "switched to repeat mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
                else if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT){
                    pickModeButton.setImageResource(R.drawable.ic_shuffle_24dp_black);
                    mSelectMode = AppCommon.SELECT_QUESTION_MODE_SHUFFLE;
                    preButton.setVisibility(View.GONE);
                    Snackbar.make(vocabText.getRootView(), "switched to shuffle mode", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });
        pickModeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual playback is refused while auto play is driving the speech engine.
                if (mAutoPlay){
                    Toast.makeText(getApplicationContext(), "In auto play mode already", Toast.LENGTH_SHORT).show();
                }
                else if (mTts.isSpeaking() || mIsSpeaking) {
                    Log.d("civicscore", "stop speaking");
                    mTts.stop();
                    mIsSpeaking = false;
                    voiceButton.setImageResource(R.drawable.ic_voice);
                }
                else {
                    Log.d("civicscore", "start speaking");
                    mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);
                    voiceButton.setImageResource(R.drawable.ic_menu_pause_black_24);
                    HashMap<String, String> params = new HashMap<>();
                    // The word's id is passed as the utterance id; the progress callbacks here do
                    // not read it.
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(mCurrentVocab.mId));

                    mTts.speak(mCurrentVocab.mWord, TextToSpeech.QUEUE_FLUSH, params);
                    mIsSpeaking = true;
                }
            }

        });
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(getResources().getColor(R.color.light_grey));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The engine is stopped and shut down so it releases its resources when the activity is
        // destroyed.
        if (mTts != null){
                mTts.stop();
                mTts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reading_vocab, menu);
        autoPlayButton = menu.findItem(R.id.menu_auto_play);
        // Shows the saved repeat count on the first menu item; values outside 1 to 5 leave that
        // item's icon as inflated.
        switch (mRepeatCount){
            case 1:
                menu.getItem(0).setIcon(R.drawable.ic_one);
                break;
            case 2:
                menu.getItem(0).setIcon(R.drawable.ic_two);
                break;
            case 3:
                menu.getItem(0).setIcon(R.drawable.ic_three);
                break;
            case 4:
                menu.getItem(0).setIcon(R.drawable.ic_four);
                break;
            case 5:
                menu.getItem(0).setIcon(R.drawable.ic_five);
                break;
            default:
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initTTS() {
        mTts = new TextToSpeech(mThisActivity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // If English data is missing or unsupported, the voice button is disabled; the
                    // progress listener is installed either way.
                    int result = mTts.setLanguage(Locale.ENGLISH);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.d("civicscore", "TTS language is NOT available!");
                        voiceButton.setEnabled(false);

                    } else {
                        voiceButton.setEnabled(true);

                    }
                    mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            Log.e("tts", "tts onStart");
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Each finished utterance uses up one repetition. With a setting of 3
                            // in manual playback, the count goes from 3 to 2 and from 2 to 1, each
                            // followed by a one-second pause and another speak, then from 1 to 0,
                            // which clears mIsSpeaking and resets the icon.
                            mRepeatCount--;
                            // Auto play with the count used up: reload the count, move to the next
                            // or a random word, pause two seconds, then show and speak it on the
                            // UI thread; that utterance's own onDone continues the chain.
                            if (mAutoPlay && mRepeatCount == 0) {
                                mRepeatCount = preferences.getInt("READING_REPEAT_TIMES", DEFAULT_COUNT);
                                if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_REPEAT) {
                                    mCurrentVocab = mCtl.getNextVocab(mCurrentVocab.mId, mCurrentVocab.mType);
                                } else if (mSelectMode == AppCommon.SELECT_QUESTION_MODE_SHUFFLE) {
                                    mCurrentVocab = mCtl.getRandomVocab(mCurrentVocab.mType);
                                }
                                // The pause before the next word is taken on this thread, so the
                                // screen stays responsive meanwhile.
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // View changes go through runOnUiThread because speech
                                        // callbacks are not delivered on the main thread.
                                        vocabText.setText(mCurrentVocab.mWord);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(mCurrentVocab.mId));
                                        mTts.speak(mCurrentVocab.mWord, TextToSpeech.QUEUE_FLUSH, params);
                                    }
                                });

                            } else if (mAutoPlay && mRepeatCount > 0) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mAutoPlay) {
                                    mTts.speak(mCurrentVocab.mWord, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                                }
                            }
                            else if (!mAutoPlay){
                                // Manual playback has finished its last repetition, so the flag is
                                // cleared and the voice icon restored on the UI thread.
                                if (mRepeatCount == 0) {
                                    mIsSpeaking = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            voiceButton.setImageResource(R.drawable.ic_voice);
                                        }
                                    });
                                }
                                else if (mRepeatCount > 0){
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Skipped if the voice button stopped playback during the
                                    // pause.
                                    if (mIsSpeaking) {
                                        mTts.speak(mCurrentVocab.mWord, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(String utteranceId) {

                        }

                        @Override
                        public void onStop(String utteranceId, boolean interrupted) {
                            Log.d("civicscore", "tts onStop");
                            super.onStop(utteranceId, interrupted);
                        }
                    });

                } else {
                    // Engine setup failed; only a toast is shown, and the voice button keeps its
                    // current state.
                    Toast.makeText(mThisActivity, "Voice Engine Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadBanner() {
        // Sets the unit id, then an adaptive size computed from the container width, before
        // starting a new load.
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_unit_id));

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    // Determines the adaptive banner size from the container or screen width
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        float widthPixels = adContainerView.getWidth();
        // The container width is 0 before layout; the window width then takes its place, read from
        // the window bounds on API 30 and later or from the default display metrics on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (widthPixels == 0) {
                widthPixels = displayMetrics.widthPixels;
            }
        }

        // Pixels are converted to density-independent units; for example, 1080 px at density 2.625
        // gives 411.4, truncated to 411 dp.
        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
