/*
 * Base screen for question-and-answer practice. onCreate inflates a shared layout and binds its
 * views into public fields, which concrete subclasses drive through showCurrentQuestion and
 * initControlButtons. It also creates a MediaPlayer for those subclasses to use. When the
 * ENABLE_AD boolean resource is true, it loads an interstitial at once and defers an anchored
 * adaptive banner until the first layout pass; otherwise it hides the ad container. The toolbar
 * back arrow and the system back key share one exit rule: once mPracticePeg reaches
 * AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD and an interstitial is loaded, leaving waits one
 * second, shows the ad, then finishes.
 */
package com.synobex.civicscore.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public abstract class AnswerQuestionPracticeActivity extends AppCompatActivity {

    public TextView answerText;
    public ImageView answerImage;

    public ImageButton showAnswerButton;

    public ImageButton nextQuestionButton;
    public ImageButton preQuestionButton;
    public ImageButton shareButton;
    public ImageButton pickModeButton;
    public ImageButton voiceButton;

    public ProgressBar loadingBar;
    public TextView loadingText;

    public Toolbar toolbar;

    public TextView bodyText;
    public ImageView bodyImage;

    /**
     * Stays null until the asynchronous load callback delivers an ad, and is set back to null if
     * loading fails, so both exit paths test it before calling show.
     */
    public InterstitialAd mInterstitialAd;

    public int selectMode = AppCommon.SELECT_QUESTION_MODE_REPEAT;
    public boolean mEnableAd = false;
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Needed because the global layout listener is never removed and fires on every later layout
     * pass; without this flag each relayout would start another banner load.
     */
    private boolean initialLayoutComplete = false;
    public MediaPlayer mplayer;
    public int currentTrackId = 0;
    public String currentTrackFileName;
    public MenuItem autoPlayButton;
    public boolean mAutoPlay = false;
    // an interstitial ad is shown on leaving once this reaches 17
    public int mPracticePeg = 0;
    public int incomingId = 0;


    protected Activity thisActivity;
    protected SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question_practice);

        thisActivity = this;
        preferences = getSharedPreferences("civics_settings_pref", MODE_PRIVATE);
        // Read once per creation; every ad step below, including the interstitial check on exit,
        // depends on this flag.
        mEnableAd = getResources().getBoolean(R.bool.ENABLE_AD);
        adContainerView = findViewById(R.id.ad_view_container);
        if (mEnableAd) {
            adContainerView.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adContainerView.addView(adView);
            // The banner is sized from the container's width, which is only known after layout, so
            // loading waits for the first global layout callback instead of running here.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Load the banner only on the first layout pass.
                            if (!initialLayoutComplete) {
                                initialLayoutComplete = true;

                                // Load the banner ad.
                                loadBanner();
                            }
                        }
                    });

            AdRequest adRequest = new AdRequest.Builder().build();
            // The load runs in the background from creation onward, so an ad can be ready by the
            // time the user leaves; the callbacks only store or clear the reference and log.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until an ad is loaded.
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
            // With ads off, adView is never created, so loadBanner and getAdSize must not be
            // reached in this state.
            adContainerView.setVisibility(View.GONE);
        }

        // views setup
        bodyText = findViewById(R.id.titleText);
        bodyImage = findViewById(R.id.imgInTitle);

        answerText = findViewById(R.id.answerText);
        answerImage = findViewById(R.id.imgInAnswer);

        showAnswerButton = findViewById(R.id.showAnswerButton);

        loadingBar = findViewById(R.id.loading_bar);
        loadingText = findViewById(R.id.loading_text);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        // Same rule as onBackPressed, except that below the threshold it calls finish directly
        // instead of the default back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPracticePeg >= AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD){
                    // finish for interstitial AD
                    if (mEnableAd && mInterstitialAd != null) {
                        Log.d("civicscore", "AD interstitial loaded.");
                        loadingBar.setVisibility(View.VISIBLE);
                        // The loading bar shows for 1000 ms on the main thread before the ad
                        // appears; finish() follows show() in the same runnable, so the activity
                        // closes as the ad opens.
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
        voiceButton = findViewById(R.id.button_voice);

        // Created in the idle state with no data source; setting a track and preparing it is left
        // to whatever uses mplayer.
        mplayer = new MediaPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the count is below the threshold, the default back behaviour runs, which finishes
        // this activity.
        if (mPracticePeg >= AppCommon.PRACTICE_PEG_FOR_INTERSTITIAL_AD){
            // finish for interstitial AD
            if (mEnableAd && mInterstitialAd != null) {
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
                // Reached both when ads are disabled and when no interstitial has loaded, so
                // leaving never waits on an ad.
                Log.d("civicscore", "Premium user or Ad wasn't loaded yet.");
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declared abstract, so each concrete subclass must implement it; nothing in this class calls
     * it.
     */
    public abstract void showCurrentQuestion();

    /**
     * Also abstract and not called from this class; each concrete subclass provides it.
     */
    public abstract void initControlButtons();


    /** Load a banner ad. */
    private void loadBanner() {
        // Set the ad unit ID.
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_unit_id));
        // By this point the first layout has run, so the container width read in getAdSize is
        // normally real; the unit id and size must both be set before loadAd.
        AdSize adSize = getAdSize();
        // Set the banner ad size.
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    /** Determine the screen width (less decorations) to use for the ad width. */
    private AdSize getAdSize() {
        // Container width in pixels; it is 0 if the container has not been measured, in which case
        // the full window width is used instead.
        float widthPixels = adContainerView.getWidth();

        // WindowMetrics exists only from API 30 (Android R); older releases read the default
        // display's metrics instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            if (widthPixels == 0) {
                widthPixels = outMetrics.widthPixels;
            }
        }

        float density = getResources().getDisplayMetrics().density;
        // The adaptive banner API takes its width in dp, so pixels are divided by density and
        // truncated; for example 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        // The SDK picks a banner height that suits this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
