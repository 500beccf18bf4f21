/*
 * Lets the user search one of two question sets while typing and opens the matching practice
 * screen for a tapped result. onCreate fixes the set once from the "TYPE2" intent extra, falling
 * back to the official-100 type. The options menu wires a SearchView, and each text change runs
 * doMySearch against that set's controller and replaces the list adapter with a new one of the
 * matching adapter class. Tapping a row sends that row's id, which both adapters take from the
 * question's mId, as "incoming_id" to the practice activity for the same type.
 */
package com.synobex.civicscore.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.KnowledgeQuestionController;
import com.synobex.civicscore.controller.Official100QuestionController;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.Official100Question;
import com.synobex.civicscore.model.SingleChoiceQuestion;

import java.util.ArrayList;

public class SearchableActivity extends AppCompatActivity {

    public ListView list;
    /**
     * Question-set selector read from the intent. It chooses the controller, the adapter and the
     * target activity, so the three switches on it must list the same values.
     */
    int mType2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.title_activity_searchable));

        // When the extra is absent the screen searches the official-100 set.
        mType2 = getIntent().getIntExtra("TYPE2", AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION);
        list = findViewById(R.id.resultList);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                Intent intent = new Intent();
                // Picks the practice screen by the same type that chose the adapter, so the id
                // passed on belongs to the set that was searched.
                if (mType2 == AppCommon.TYPE2_US_KNOWLEDGE_SINGLE_CHOICE_QUESTION) {
                    intent.setClass(convertView.getContext(), KnowledgeQuestionPracticeAcitivity.class);
                } else if (mType2 == AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION) {
                    intent.setClass(convertView.getContext(), Official100QuestionPracticeActivity.class);
                }
                // ListView passes getItemId as id, which is the question's mId. It is narrowed to
                // int for the extra.
                intent.putExtra("incoming_id", (int) id);

                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        // Ties the SearchView to this activity's searchable configuration, looked up through its
        // own component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Expands the field at once so the user can type without first tapping the search icon.
        searchView.setIconified(false);
        searchView.setSubmitButtonEnabled(true);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submission to the SearchView's default handling; results
                // are already on screen from onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Runs a full search on every keystroke, including the empty text left after
                // clearing the field. Each run builds a new adapter instead of updating the old
                // one, so the list always reflects only the latest query.
                switch (mType2 ) {
                    case AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION:
                        ArrayList<Official100Question> results1 = doMySearch(s);
                        list.setAdapter(new Official100QuestionAdapter(results1));
                        break;

                    case AppCommon.TYPE2_US_KNOWLEDGE_SINGLE_CHOICE_QUESTION:
                        ArrayList<SingleChoiceQuestion> results2 = doMySearch(s);
                        list.setAdapter(new ChoiceQuestionAdapter(results2));
                }
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        return true;
    }

    /**
     * Returns a raw ArrayList, so the callers' typed assignments are unchecked. The element type
     * follows mType2 and matches the cases in onQueryTextChange. Any other type yields null, which
     * those cases never reach because they switch on the same two values.
     */
    private ArrayList doMySearch(String s){
        switch (mType2) {
            case AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION:
                // A new controller is built for each search, with this activity as its context.
                return new Official100QuestionController(this).search(s);

            case AppCommon.TYPE2_US_KNOWLEDGE_SINGLE_CHOICE_QUESTION:
                return new KnowledgeQuestionController(this).search(s);

            default:
                return null;
        }
    }

    /**
     * Shows each official question as one TextView row holding its mBody. getItemId returns mId so
     * the click handler can forward it.
     */
    public class Official100QuestionAdapter extends BaseAdapter {
        public ArrayList<Official100Question> results;

        public Official100QuestionAdapter(ArrayList<Official100Question> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return results.get(position).mId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView view;
            // Padding and text size are set only on a new TextView, because a recycled convertView
            // already carries them.
            if (convertView == null) {
                view = new TextView(parent.getContext());
                view.setPadding(8,8,8,8);
                view.setTextSize(18);
            } else {
                view = (TextView)convertView;
            }
            view.setText (results.get(position).mBody);
            return view;
        }
    }

    /**
     * Same row building as Official100QuestionAdapter, for SingleChoiceQuestion items. The two
     * classes stay separate because each reads mId and mBody from its own model type.
     */
    public class ChoiceQuestionAdapter extends BaseAdapter {
        public ArrayList<SingleChoiceQuestion> results;

        public ChoiceQuestionAdapter(ArrayList<SingleChoiceQuestion> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return results.get(position).mId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView view;
            if (convertView == null) {
                view = new TextView(parent.getContext());
                view.setPadding(8,8,8,8);
                view.setTextSize(18);
            } else {
                view = (TextView)convertView;
            }
            view.setText (results.get(position).mBody);
            return view;
        }
    }
}
