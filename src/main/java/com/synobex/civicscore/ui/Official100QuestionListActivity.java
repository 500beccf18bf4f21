/*
 * Lists the official 100 questions and opens the practice screen for a tapped row, passing the
 * row's question id as "incoming_id". refreshList builds a fresh controller and adapter, and the
 * adapter reads the "LANGUAGE" preference on every getItem call, so rebuilding the list is enough
 * to show a newly chosen language. The toolbar menu offers a language dialog and a search screen.
 * When ads are enabled and an interstitial has loaded, choosing a language waits 1000 ms, shows
 * the ad, then saves the choice and refreshes; otherwise the choice is saved and the list
 * refreshed at once. The interstitial arrives asynchronously from initAd, so an early language
 * choice takes the no-ad path.
 */
package com.synobex.civicscore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.Official100QuestionController;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Official100Question;

import java.util.ArrayList;

public class Official100QuestionListActivity extends AppCompatActivity {

    /**
     * Replaced with a new controller on every refreshList call.
     */
    public Official100QuestionController oqc;
    private SharedPreferences preferences;
    /**
     * Holds the same list the current adapter reads; each refresh replaces both.
     */
    private ArrayList<Official100Question> questionList;
    ListView listview;
    private Activity thisActivity;
    /**
     * Stays null until the load callback succeeds, and is set back to null on failure.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Read from a boolean resource in initAd; when false, no ad is requested and the language
     * dialog always uses the immediate path.
     */
    public boolean mEnableAd = false;
    private ProgressBar loadingBar;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        setContentView(R.layout.activity_awnswer_question_list);
        // The store for the "LANGUAGE" key that the language dialog writes and the adapter reads.
        preferences = this.getSharedPreferences("civics_settings_pref", Context.MODE_PRIVATE);
        initAd();
        listview = findViewById(R.id.qa_listview);
        loadingBar = findViewById(R.id.loading_bar);
        loadingText = findViewById(R.id.loading_text);
        setToolbar();
        // Runs after the views are found, because refreshList sets the adapter on listview.
        refreshList();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(view.getContext(), Official100QuestionPracticeActivity.class);
                // id comes from MyAdapter.getItemId, which is the question's mId, so the practice
                // screen receives a question id rather than a row position.
                intent.putExtra("incoming_id", (int)id);
                startActivity(intent);
            }
        });
    }

    private void initAd() {
        mEnableAd = getResources().getBoolean(R.bool.ENABLE_AD);
        if (mEnableAd) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loads asynchronously; the callback later stores the ad or clears the field.
            InterstitialAd.load(this,getString(R.string.admob_interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.d("civicscore", "Interstitial onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("civicscore", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
        }
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_set_lang) {
                    AlertDialog.Builder alertdiag = new AlertDialog.Builder(thisActivity);
                    // A check mark is appended to the entry matching the saved code. Codes map to
                    // indexes en 0, es 1, cn 2, kr 3, ar 4, vn 5, tg 6 and hc 7, and any other
                    // code marks entry 0. A saved "es" therefore marks languages[1]. The array
                    // resource must list its entries in this order.
                    String[] languages = getResources().getStringArray(R.array.language);
                    String languageSelected = preferences.getString("LANGUAGE", "en");

                    switch (languageSelected) {
                        case "en":
                            languages[0] += " \u2713";
                            break;
                        case "cn":
                            languages[2] += " \u2713";
                            break;
                        case "es":
                            languages[1] += " \u2713";
                            break;
                        case "kr":
                            languages[3] += " \u2713";
                            break;
                        case "ar":
                            languages[4] += " \u2713";
                            break;
                        case "vn":
                            languages[5] += " \u2713";
                            break;
                        case "tg":
                            languages[6] += " \u2713";
                            break;
                        case "hc":
                            languages[7] += " \u2713";
                            break;
                        default:
                            languages[0] += " \u2713";
                    }
                    alertdiag.setTitle("Select your language:")
                            .setItems(languages, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the tapped entry's index, matching the code order
                                    // used in both save paths below.
                                    if (mEnableAd && mInterstitialAd != null) {
                                        Log.d("civicscore", "AD interstitial loaded.");
                                        loadingBar.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.VISIBLE);
                                        // With an ad ready, a loading indicator shows for 1000 ms
                                        // before the interstitial. The language is saved and the
                                        // list rebuilt only after that delay; if the screen has
                                        // been left meanwhile, no ad is shown.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // isDestroyed stops the ad from showing on a screen
                                                // that has already closed. The language is still
                                                // saved and the list still rebuilt afterwards.
                                                if (!isDestroyed()) mInterstitialAd.show(thisActivity);
                                                loadingBar.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.GONE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                // Uses the same index-to-code mapping as the codes
                                                // array in the no-ad path, with "en" for any other
                                                // index.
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
                                                }
                                                // apply updates the in-memory preferences at once
                                                // and writes to disk in the background, so
                                                // refreshList below already reads the new language.
                                                editor.apply();
                                                refreshList();
                                            }
                                        }, 1000);
                                    } else {
                                        // no ad to show: apply the selected language right away
                                        SharedPreferences.Editor editor = preferences.edit();
                                        String[] codes = {"en", "es", "cn", "kr", "ar", "vn", "tg", "hc"};
                                        // An index outside 0 to 7 falls back to "en".
                                        editor.putString("LANGUAGE", (which >= 0 && which < codes.length) ? codes[which] : "en");
                                        editor.apply();
                                        refreshList();
                                    }
                                }
                            });
                    alertdiag.create();
                    alertdiag.show();
                } else if (id == R.id.menu_search) {
                    Intent intent = new Intent();
                    intent.setClass(thisActivity, SearchableActivity.class);
                    // TYPE2 tells the search screen which question set to search.
                    intent.putExtra("TYPE2", AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION);
                    startActivity(intent);
                }

                // Every menu item is reported as handled, including ids that match neither branch.
                return true;
            }
        });
    }

    /**
     * Rebuilds the controller, the list and the adapter, so the rows are redrawn in the current
     * language.
     */
    private void refreshList() {
        oqc = new Official100QuestionController(this);
        questionList = oqc.getQuestionFullList();
        listview.setAdapter(new MyAdapter(questionList));
    }




    /**
     * Shows each question as its id followed by its body in the saved language.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<Official100Question> listItems;

        public MyAdapter(ArrayList<Official100Question> list) {
            listItems = list;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        /**
         * Returns the display text rather than the question object, reading "LANGUAGE" on each
         * call with "en" as the default. Any unknown code falls back to the English body.
         */
        @Override
        public String getItem(int position) {
            String language = preferences.getString("LANGUAGE", "en");
            String text;
            switch (language) {
                case "en":
                    text = listItems.get(position).mBodyEn;
                    break;
                case "cn":
                    text = listItems.get(position).mBodyCn;
                    break;
                case "es":
                    text = listItems.get(position).mBodyEs;
                    break;
                case "kr":
                    text = listItems.get(position).mBodyKr;
                    break;
                case "ar":
                    text = listItems.get(position).mBodyAr;
                    break;
                case "vn":
                    text = listItems.get(position).mBodyVn;
                    break;
                case "tg":
                    text = listItems.get(position).mBodyTg;
                    break;
                case "hc":
                    text = listItems.get(position).mBodyHc;
                    break;
                default:
                    text = listItems.get(position).mBodyEn;
            }
            return text;
        }

        @Override
        public long getItemId(int position) {
            // The question's own id, not its position; it labels the row and is sent as
            // "incoming_id" on tap.
            return listItems.get(position).mId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item_view;
            // Reuses a recycled row view when the list provides one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                item_view = getLayoutInflater().inflate(R.layout.listview_item_questions, parent, false);
            } else {
                item_view = convertView;
            }
            TextView question_text = item_view.findViewById(R.id.question_title_inlist);
            // A question with id 12 and body "X" is shown as "12. X".
            question_text.setText(String.valueOf(getItemId(position)) + ". " + getItem(position));
            return item_view;
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the language and search items that setToolbar's menu listener handles.
        getMenuInflater().inflate(R.menu.menu_question_list, menu);
        return super.onCreateOptionsMenu(menu);
    }


}
