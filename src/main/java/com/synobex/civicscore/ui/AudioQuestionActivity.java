/*
 * Plays flashcard audio tracks. onCreate prepares the first track in repeat order, track 1, and
 * shows its question card, and the play button toggles playback of that prepared player. Previous,
 * next and the completion listener each reset the player and call playSound with a name from
 * getPreviousTrack or getNextTrack, which move currentTrackId through 1 to 100 in order or pick it
 * at random, depending on playMode. currentTrackId is the shared state that ties each track's file
 * name to its flashcard drawables, and tapping the image swaps between the question and answer
 * drawable for that id. A toolbar menu writes the chosen audio language to shared preferences
 * under the key LANGUAGE.
 */
package com.synobex.civicscore.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.synobex.civicscore.R;
import com.synobex.civicscore.model.AppCommon;

import java.util.Random;

public class AudioQuestionActivity extends AppCompatActivity {

    public Activity thisActivity;

    // view related
    private MediaPlayer mplayer;
    private ImageButton playControlButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton modeButton;
    private ImageView flashImage;

    // playing related
    private String playMode = "repeat";
    /**
     * Is 0 only before the first getNextTrack call in onCreate, and stays in 1..100 after that;
     * both the audio and flashcard resource names end with it.
     */
    private int currentTrackId = 0;
    private String currentTrackFileName;
    /**
     * Holds the full drawable name last shown, so a tap on the image can tell whether the question
     * or answer side is up.
     */
    private String currentFlashcardName;

    // AD
    private AdView mAdView;
    public boolean mEnableAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;

        setContentView(R.layout.activity_audio_question);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Banner AD
        mAdView = findViewById(R.id.adView);
        // Only visibility is set here; no ad request is made for this banner view.
        if (mEnableAd){
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Returns true for every item, so any menu click is consumed, including items other than
        // the language one.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_set_lang) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                    builder.setTitle("Select your language:")
                            .setItems(R.array.language_audio, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The 'which' argument contains the index position
                                    // of the selected item
                                    SharedPreferences sharedPref = getSharedPreferences(AppCommon.APP_SETTINGS_PREFERENCE, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    // The index follows the order of R.array.language_audio: 0
                                    // gives English and 1 gives Spanish, and any other index falls
                                    // back to English.
                                    switch (which){
                                        case 0:
                                            editor.putString("LANGUAGE", AppCommon.LANGUAGE.ENGLISH);
                                            break;
                                        case 1:
                                            editor.putString("LANGUAGE", AppCommon.LANGUAGE.SPANISH);
                                            break;
                                        default:
                                            editor.putString("LANGUAGE", AppCommon.LANGUAGE.ENGLISH);
                                            break;
                                    }
                                    // commit writes synchronously, so reading the value back for
                                    // the snackbar below shows what was just stored.
                                    editor.commit();
                                    Snackbar.make(toolbar, "set to " + sharedPref.getString("LANGUAGE", AppCommon.LANGUAGE.ENGLISH) +
                                            ", effect from next question", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }
                            });
                    // Create the AlertDialog object and show it
                    builder.create();
                    builder.show();
                }
                return true;
            }
        });

        playControlButton = findViewById(R.id.playControlButton);
        previousButton = findViewById(R.id.skipPreviousButton);
        nextButton = findViewById(R.id.skipNextButton);
        modeButton = findViewById(R.id.audioPlayModeButton);
        flashImage = findViewById(R.id.flashImage);

        mplayer = new MediaPlayer();
        // prepare first track at start
        currentTrackFileName = getNextTrack();

        // getIdentifier finds the raw resource id by name and returns 0 when there is none; the id
        // is then built into an android.resource URI for setDataSource.
        int res = getResources()
                .getIdentifier(currentTrackFileName, "raw", getPackageName());
        Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/" + res);
        // The track is prepared but not started, so nothing plays until the play button is
        // pressed; a failure is only printed.
        try {
            mplayer.setDataSource(this, myUri);
            mplayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shows the question by default
        setFlashcardImage("q");

        // The icon shows what the next tap will do: pause while playing, play while paused.
        playControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mplayer.isPlaying()) {
                    mplayer.pause();
                    playControlButton.setImageResource(R.drawable.ic_media_play);
                    Snackbar.make(v, "paused", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    mplayer.start();
                    playControlButton.setImageResource(R.drawable.ic_media_pause);
                    Snackbar.make(v, "playing", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset returns the player to the idle state that setDataSource requires; without
                // it, playSound would throw and the exception would be caught and only printed.
                mplayer.reset();
                playSound(mplayer, getPreviousTrack());

                // playSound has started playback, so the button switches to its pause icon;
                // setFlashcardImage then stores the question-side name for the new id, which the
                // image tap toggle relies on.
                playControlButton.setImageResource(R.drawable.ic_media_pause);
                setFlashcardImage("q");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mplayer.reset();
                playSound(mplayer, getNextTrack());

                playControlButton.setImageResource(R.drawable.ic_media_pause);
                setFlashcardImage("q");
            }
        });
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode flips here; the current track keeps playing, and the new mode
                // applies from the next track change.
                if (playMode.equals("shuffle")) {
                    playMode = "repeat";
                    modeButton.setImageResource(R.drawable.ic_media_repeat);
                } else {
                    playMode = "shuffle";
                    modeButton.setImageResource(R.drawable.ic_media_shuffle);
                }
                Snackbar.make(v, "switched to " + playMode + " mode", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        // Auto-advance: each finished track moves on under the current mode, so playback carries
        // on from track to track while the play icon stays on pause.
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                playSound(mediaPlayer, getNextTrack());
                setFlashcardImage("q");
            }
        });
        flashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for "q" anywhere in the stored name to decide which side is showing, then
                // switches to the other side for the same currentTrackId.
                if (currentFlashcardName.contains("q")) {
                    setFlashcardImage("a");
                } else {
                    setFlashcardImage("q");
                }
            }
        });
    }

    private void setFlashcardImage(String qOrA){
        // The drawable name is the language prefix, then "q" or "a", then the id; for example the
        // answer card of track 37 is the prefix followed by "a37".
        currentFlashcardName = AppCommon.getFlashcardPrefixByLanguage(this) + qOrA + currentTrackId;
        int res = getResources()
                .getIdentifier(currentFlashcardName, "drawable", getPackageName());
        flashImage.setImageResource(res);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources once the activity is torn down.
        mplayer.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flashcard_audio, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Callers reset the player to idle first. This sets the source from the raw name, prepares
     * synchronously, starts playback, then shows the question card for currentTrackId, which the
     * track getters have already updated. Any exception stops the remaining steps and is only
     * printed.
     */
    private void playSound(MediaPlayer player, String track) {
        int res = getResources()
                .getIdentifier(track, "raw", getPackageName());
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + res);
        try {
            player.setDataSource(this, uri);
            player.prepare();
            player.start();
            // show the question image of the new track
            int flashcardRes = getResources()
                    .getIdentifier(AppCommon.getFlashcardPrefixByLanguage(this) + "q" + currentTrackId, "drawable", getPackageName());
            flashImage.setImageResource(flashcardRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In repeat mode the id steps forward and wraps: 99 gives 100, and 100 gives 1. Shuffle picks
     * any of 1..100, so it can land on the current track again. The result is the language audio
     * prefix followed by the id.
     */
    private String getNextTrack() {
        if (playMode.equals("shuffle")){
            Random rand = new Random();
            // rand.nextInt(n) generates numbers from 0 to n-1, and n is the number of tracks;
            // the + 1 maps it to track numbers 1..n
            currentTrackId = rand.nextInt(100) + 1;
        } else {
            currentTrackId = (currentTrackId == 100) ? 1 : (currentTrackId + 1);
        }
        return AppCommon.getAudioFilePrefixNameByLanguage(this) + currentTrackId;
    }

    /**
     * This mirrors getNextTrack: in repeat mode 2 gives 1 and 1 wraps to 100, while shuffle draws
     * a random id exactly as getNextTrack does.
     */
    private String getPreviousTrack() {
        if (playMode.equals("shuffle")){
            Random rand = new Random();
            // rand.nextInt(n) generates numbers from 0 to n-1, and n is the number of tracks;
            // the + 1 maps it to track numbers 1..n
            currentTrackId = rand.nextInt(100) + 1;
        } else {
            currentTrackId = (currentTrackId == 1) ? 100 : (currentTrackId - 1);
        }
        return AppCommon.getAudioFilePrefixNameByLanguage(this) + currentTrackId;
    }
}
