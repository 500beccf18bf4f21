/*
 * Shows the app's home screen: a bottom navigation bar with three tabs, each of which swaps a list
 * of feature entries, a heading and a click handler into one shared ListView. onCreate builds the
 * three entry lists once and fills the list with the civics entries. When the ENABLE_AD resource
 * is true, it also starts the mobile ads SDK. Tab changes go through
 * mOnNavigationItemSelectedListener, which onRestoreInstanceState also calls so the screen matches
 * a restored tab. EntryAdapter draws each row from a FeatureEntry, and each click handler maps a
 * row position to an activity or an outside intent, so list order and switch cases have to stay
 * aligned.
 */
package com.synobex.uscivics.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synobex.civicscore.controller.TraceController;
import com.synobex.civicscore.model.FeatureEntry;
import com.synobex.civicscore.ui.KnowledgeQuestionPracticeAcitivity;
import com.synobex.civicscore.ui.Official100QuestionListActivity;
import com.synobex.civicscore.ui.TestActivity;
import com.synobex.civicscore.ui.VocabListActivity;
import com.synobex.civicscore.ui.WebActivity;
import com.synobex.uscivics.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Entry lists for the three tabs, filled by buildEntry; the order of entries fixes the row
     * positions that the click handlers switch on.
     */
    public ArrayList<FeatureEntry> mCivicsTestEntry;
    public ArrayList<FeatureEntry> mEnglishTestEntry;
    public ArrayList<FeatureEntry> m3rdEntry;
    /**
     * One ListView serves all tabs; each tab replaces both its adapter and its item click
     * listener.
     */
    ListView mainEntry;
    TextView featureTitleText;

    /**
     * Read from the ENABLE_AD boolean resource in onCreate; when false, no ad SDK setup runs at
     * all.
     */
    public boolean mEnableAd;
    public TraceController mTraceCtl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set first, since every findViewById below reads views from it.
        setContentView(R.layout.activity_main);

        featureTitleText = findViewById(R.id.featureTitle);

        // 使api 21以下支持svg
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The tab is selected before the listener is attached, so this selection does not reach
        // the listener, whose code uses mainEntry, which is only assigned further down.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_civics_test);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        mEnableAd = getResources().getBoolean(R.bool.ENABLE_AD);

        if (mEnableAd) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Devices registered with these IDs are served test ads instead of live ones.
            List<String> testDeviceIds = Arrays.asList("B104C4FF64A8EA93C33952920C228289", "9C6072D611D483C6CB492F0C00AD265C", "A9E44D89200F1ED5C309B4F52FDBF05B", "61BBFD348DCDC1EB3E5729A5BEB71C48");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        mTraceCtl = new TraceController(this);

        // buildEntry has to run before the adapter is created, because the adapter stores the list
        // it is given and reads its size when the ListView lays out; a null list would fail there.
        buildEntry();

        mainEntry = findViewById(R.id.mainEntryList);
        mainEntry.setAdapter(new EntryAdapter(mCivicsTestEntry));
        // This repeats the handler that the civics case of the navigation listener installs, so a
        // change to one belongs in both. Positions follow mCivicsTestEntry: 0 opens the intro page
        // in WebActivity, 1 the question list, 2 practice and 3 the quiz.
        mainEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                switch (position){
                    case 0:
                    {
                        i.setClass(parent.getContext(), WebActivity.class);
                        // Only the intro row passes a WEB_FILE extra, naming the page for
                        // WebActivity.
                        i.putExtra("WEB_FILE", "webs/civics_intro.html");
                    }
                        break;
                    case 1:
                        i.setClass(parent.getContext(), Official100QuestionListActivity.class);
                        break;
                    case 2: {
                        i.setClass(parent.getContext(), KnowledgeQuestionPracticeAcitivity.class);
                    }
                        break;
                    case 3:
                        i.setClass(parent.getContext(), TestActivity.class);
                        break;
                }
                startActivity(i);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The navigation bar restores its selected tab here, after onCreate has shown the civics
        // entries, so the restored tab's entries, title and click handler are put back as well.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // getSelectedItemId holds the restored tab, so passing its menu item replays the same
        // switch that a tap would run.
        mOnNavigationItemSelectedListener.onNavigationItemSelected(navigation.getMenu().findItem(navigation.getSelectedItemId()));
    }

    /**
     * Creates fresh lists on every call, so calling it again replaces the old entries rather than
     * appending to them. The order of the add calls sets row positions: rate_us lands at index 0
     * and contact_us at index 1 of m3rdEntry, which the third tab's handler maps to the store page
     * and the email intent.
     */
    private void buildEntry()
    {
        m3rdEntry = new ArrayList<>();
        mEnglishTestEntry = new ArrayList<>();
        mCivicsTestEntry = new ArrayList<>();

        // The click handlers switch on list position, not on the numeric first argument, so
        // reordering the add calls below changes what a row opens.
        FeatureEntry civics_intro = new FeatureEntry(1, "Introduction", "ic_introduction", "Introduction to Civics Test");
        FeatureEntry civics_list = new FeatureEntry(2, "100 Questions", "ic_question_list", "List of 100 civics questions for the naturalization test");
        FeatureEntry civics_practice = new FeatureEntry(3, "Practice", "ic_practice", "Practice your knowledge of U.S. history and government");
        FeatureEntry civics_quiz = new FeatureEntry(4, "Knowledge Quiz", "ic_test", "Each quiz has 10 questions");

        FeatureEntry english_intro = new FeatureEntry(20, "Introduction", "ic_introduction", "Introduction to English test");
        FeatureEntry english_reading = new FeatureEntry(21, "Reading", "ic_reading", "Reading Vocabulary for the Naturalization Test");
        FeatureEntry english_writing = new FeatureEntry(22, "Writing", "ic_writing", "Writing Vocabulary for the Naturalization Test");

        FeatureEntry rate_us = new FeatureEntry(40, "Rate us", "ic_star", "Rate this app, help us to improve");
        FeatureEntry contact_us = new FeatureEntry(41, "Contact us", "ic_mail", "Let us know your suggestion");

        mCivicsTestEntry.add(civics_intro);
        mCivicsTestEntry.add(civics_list);
        mCivicsTestEntry.add(civics_practice);
        mCivicsTestEntry.add(civics_quiz);

        mEnglishTestEntry.add(english_intro);
        mEnglishTestEntry.add(english_reading);
        mEnglishTestEntry.add(english_writing);

        m3rdEntry.add(rate_us);
        m3rdEntry.add(contact_us);
    }

    /**
     * Each tab case swaps adapter, heading and click handler together and returns true so the bar
     * shows the item as selected. An unknown item id returns false and leaves the list as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_civics_test:
                    mainEntry.setAdapter(new EntryAdapter(mCivicsTestEntry));
                    featureTitleText.setText(R.string.feature_title_civics_test);
                    mainEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent();
                            switch (position){
                                case 0:
                                {
                                    i.setClass(parent.getContext(), WebActivity.class);
                                    i.putExtra("WEB_FILE", "webs/civics_intro.html");
                                }
                                break;
                                case 1:
                                    i.setClass(parent.getContext(), Official100QuestionListActivity.class);
                                    break;
                                case 2: {
                                    i.setClass(parent.getContext(), KnowledgeQuestionPracticeAcitivity.class);
                                }
                                break;
                                case 3:
                                    i.setClass(parent.getContext(), TestActivity.class);
                                    break;
                            }
                            startActivity(i);
                        }
                    });

                    return true;
                case R.id.navigation_english_test:
                    mainEntry.setAdapter(new EntryAdapter(mEnglishTestEntry));
                    featureTitleText.setText(R.string.feature_title_english_test);
                    mainEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent();
                            // Position 0 opens the English intro page in WebActivity.
                            switch (position){
                                case 0:
                                {
                                    i.setClass(parent.getContext(), WebActivity.class);
                                    i.putExtra("WEB_FILE", "webs/english_intro.html");
                                }
                                break;
                                case 1:
                                    // Rows 1 and 2 open the same VocabListActivity; only the TYPE
                                    // extra, READING or WRITING, tells them apart.
                                    i.setClass(parent.getContext(), VocabListActivity.class);
                                    i.putExtra("TYPE", "READING");
                                    break;
                                case 2: {
                                    i.setClass(parent.getContext(), VocabListActivity.class);
                                    i.putExtra("TYPE", "WRITING");
                                }
                                break;
                            }
                            startActivity(i);
                        }
                    });
                    return true;
                case R.id.navigation_3rd:
                    mainEntry.setAdapter(new EntryAdapter(m3rdEntry));
                    featureTitleText.setText(R.string.feature_title_3rd);
                    mainEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The ACTION_VIEW set here is used only by row 0; row 1 builds its own
                            // SENDTO intent. startActivity sits inside each case rather than after
                            // the switch, so each case can catch its own missing-app error.
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            switch (position){
                                case 0:
                                {
                                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.synobex.uscivics"));
                                    // Restricting the intent to the store app's package keeps a
                                    // browser from taking the link, so only that app can handle
                                    // it.
                                    i.setPackage("com.android.vending");
                                    // Without that store app, nothing can take the intent.
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.this, "No app store found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case 1: {
                                    // SENDTO with a mailto URI limits handlers to email apps, and
                                    // the subject line is prefilled.
                                    Intent data=new Intent(Intent.ACTION_SENDTO);
                                    data.setData(Uri.parse("mailto:support@civics-app.example"));
                                    data.putExtra(Intent.EXTRA_SUBJECT, "Contact about App - US Civics Test");
                                    // With no email app installed, nothing can take the intent.
                                    try {
                                        startActivity(data);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.this, "No email app found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                        }
                    });
                    return true;
            }
            return false;
        }
    };

    /**
     * Declared as an inner, non-static class so that getView can use the activity's
     * getLayoutInflater, getResources and getPackageName. It keeps a reference to the list it is
     * given rather than a copy.
     */
    public class EntryAdapter extends BaseAdapter {

        public ArrayList<FeatureEntry> mDataSet;

        public EntryAdapter(ArrayList<FeatureEntry> dataSet) {
            this.mDataSet = dataSet;
        }

        @Override
        public int getCount() {
            return mDataSet.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; no value from FeatureEntry is used as an id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled row passed in by the ListView is reused, and only a null convertView
            // inflates a new one, so every field below must be set on each call to overwrite an
            // old row's text and image.
            if (null==convertView)
            {
                // The row is inflated with a null parent, so the layout params on the row layout's
                // root are not applied.
                v=getLayoutInflater().inflate(R.layout.listitem_main_entry, null);
            }

            TextView featureText = v.findViewById(R.id.featureText);
            TextView featDescText = v.findViewById(R.id.featureDescText);
            ImageView image = v.findViewById(R.id.featureImageView);
            FeatureEntry vo = (FeatureEntry) getItem(position);

            featureText.setText(vo.mFeature);
            featDescText.setText(vo.mDesc);
            // The image is resolved by name at run time. For example, an mImage of ic_star looks
            // up the drawable resource of that name in this app's package, and a name with no
            // matching resource gives id 0.
            int id = getResources().getIdentifier(vo.mImage, "drawable", getPackageName());
            Drawable d = AppCompatResources.getDrawable(v.getContext(), id);
            image.setImageDrawable(d);

            return v;
        }
    }

}
