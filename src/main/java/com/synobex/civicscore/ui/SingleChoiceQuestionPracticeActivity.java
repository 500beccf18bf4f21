/*
 * Base screen for single-choice practice. It binds a shared layout with the question title, four
 * option radios, a hidden explanation section and the navigation buttons, and leaves filling the
 * question and wiring the buttons to subclasses through the two abstract methods. When the
 * ENABLE_AD resource is true it adds an adaptive banner that loads after the first layout pass and
 * preloads an interstitial. mPracticePeg, which this class only reads, decides what happens on
 * exit. At or above PRACTICE_PEG_FOR_INTERSTITIAL_AD, toolbar back and system back both show a
 * loaded interstitial after a one-second loading bar and then finish; below it they just close the
 * screen.
 */
package com.synobex.civicscore.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;

public abstract class SingleChoiceQuestionPracticeActivity extends AppCompatActivity {

    /**
     * Held so the anonymous Runnables can pass this activity to InterstitialAd.show.
     */
    protected Activity thisActivity;

    public Toolbar toolbar;

    public TextView titleText;
    public ImageView titleImage;

    public RadioGroup optionGroup;
    public RadioButton optionaRadio, optionbRadio, optioncRadio, optiondRadio;

    public LinearLayout explanationLayout;
    public TextView correctAnswerIsText;
    public RadioButton explainSectionRadio;
    public ImageView explainImage;
    public TextView explainText;

    public ImageButton nextQuestionButton;
    public ImageButton preQuestionButton;
    public ImageButton shareButton;
    public ImageButton pickModeButton;

    /**
     * Public state for subclasses; this class only sets its starting value to repeat mode.
     */
    public int selectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
    public boolean enableAD = false;
    /**
     * Compared with PRACTICE_PEG_FOR_INTERSTITIAL_AD on exit. This class never raises it, so while
     * it stays 0 leaving the screen never shows the interstitial.
     */
    public int mPracticePeg = 0;

    /**
     * Stays null until the load callback succeeds, and is set back to null on failure. Both exit
     * paths check it before calling show.
     */
    private InterstitialAd mInterstitialAd;
    private ProgressBar loadingBar;

    private FrameLayout adContainerView;
    private AdView adView;

    public int incomingId = 0;
    /**
     * Makes the global-layout listener load the banner only on the first layout, when the
     * container has a real width. Later layout passes still call the listener but are ignored.
     */
    private boolean initialLayoutComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_question_practice);
        thisActivity = this;

        // Resource flag. When it is false no AdView is created and adView stays null, so
        // loadBanner may only be reached from the enableAD branch.
        enableAD = getResources().getBoolean(R.bool.ENABLE_AD);

        loadingBar = findViewById(R.id.loading_bar);

        adContainerView = findViewById(R.id.ad_view_container);
        if (enableAD) {

            adContainerView.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adContainerView.addView(adView);
            ViewTreeObserver vto = adContainerView.getViewTreeObserver();
            // Banner loading waits for layout so that getAdSize can read the container's measured
            // width instead of 0.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true;
                        loadBanner();
                    }
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            // The interstitial starts loading asynchronously in onCreate. The result arrives later
            // in the callback, so an early exit may find mInterstitialAd still null and simply
            // finish.
            InterstitialAd.load(this,getString(R.string.admob_interstitial_ad_unit_id), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.d("civicscore", "Interstitial onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("civicscore", loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        titleText = findViewById(R.id.titleText);
        titleImage = findViewById(R.id.imgInTitle);

        optionGroup = findViewById(R.id.radioGroup);
        optionaRadio = findViewById(R.id.optionaRadioButton);
        optionbRadio = findViewById(R.id.optionbRadioButton);
        optioncRadio = findViewById(R.id.optioncRadioButton);
        optiondRadio = findViewById(R.id.optiondRadioButton);

        explanationLayout = findViewById(R.id.explanationLayout);
        // Starts hidden; nothing in this class makes it visible again.
        explanationLayout.setVisibility(View.GONE);
        correctAnswerIsText = findViewById(R.id.theCorrectAnswerIsText);

        explainSectionRadio = findViewById(R.id.explanationTitle);
        // A radio button serves as the section heading, with the book icon drawn in place of the
        // radio circle.
        explainSectionRadio.setButtonDrawable(R.drawable.ic_menu_book_24);

        explainImage = findViewById(R.id.imgInExplanation);
        explainText = findViewById(R.id.explanationText);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same exit rule as onBackPressed, so the two must be changed together.
                if (mPracticePeg >= AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD) {
                    if (enableAD && mInterstitialAd != null) {
                        Log.d("civicscore", "AD interstitial loaded.");
                        loadingBar.setVisibility(View.VISIBLE);

                        // The loading bar stays up for 1000 ms, then the interstitial is shown and
                        // the activity finishes right after show is called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show(thisActivity);
                                loadingBar.setVisibility(View.GONE);
                                finish();
                            }
                        }, 1000);

                    } else {
                        Log.d("civicscore", "Premium user or Ad wasn't loaded yet.");
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        nextQuestionButton = findViewById(R.id.button_next);
        preQuestionButton = findViewById(R.id.button_pre);
        shareButton = findViewById(R.id.button_share);
        pickModeButton = findViewById(R.id.button_pick_mode);

    }

    /**
     * Fills the views for the current question. Neither abstract method is called in this class,
     * so subclasses decide when they run.
     */
    public abstract void showCurrentQuestion();

    public abstract void initControlButtons();

    @Override
    public void onBackPressed() {

        // Below the threshold the default back behaviour runs. At or above it, the activity
        // finishes directly if ads are off or no interstitial has loaded.
        if (mPracticePeg >= AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD) {
            if (enableAD && mInterstitialAd != null) {
                Log.d("civicscore", "AD interstitial loaded.");
                loadingBar.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show(thisActivity);
                        loadingBar.setVisibility(View.GONE);
                        finish();
                    }
                }, 1000);

            } else {
                Log.d("civicscore", "Premium user or Ad wasn't loaded yet.");
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called once, from the layout listener. It sets the unit id and the size before loadAd,
     * because the AdView needs both before it can load.
     */
    private void loadBanner() {
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_unit_id));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Uses the container width in pixels. If the container has not been laid out yet (width 0), it
     * falls back to the window bounds on API 30 and up, or the default display width below that.
     * The width is then converted to dp for the anchored adaptive size.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        float adWidth = adContainerView.getWidth();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect b = this.getWindowManager().getCurrentWindowMetrics().getBounds();

            if (adWidth == 0) {
                adWidth = b.width();
            }

        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            if (adWidth == 0) {
                adWidth = displayMetrics.widthPixels;
            }
        }

        // Pixels divided by density give dp, and the int cast truncates: 1080 px at density 2.625
        // is 411.43, which becomes 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int)  (adWidth / getResources().getDisplayMetrics().density));
    }

    /**
     * Locks all four options at once; enableRadios below undoes it by enabling the same four.
     */
    public void disableRadios(){
        optionaRadio.setEnabled(false);
        optionbRadio.setEnabled(false);
        optioncRadio.setEnabled(false);
        optiondRadio.setEnabled(false);
    }
    public void enableRadios() {
        optionaRadio.setEnabled(true);
        optionbRadio.setEnabled(true);
        optioncRadio.setEnabled(true);
        optiondRadio.setEnabled(true);
    }

}
