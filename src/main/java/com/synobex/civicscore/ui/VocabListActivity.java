/*
 * Shows one list of English words, either reading or writing, chosen by the string extra "TYPE".
 * The words are loaded once through VocabController and shown in a plain text list. Tapping a row
 * starts the learning screen with that word's id.
 */
package com.synobex.civicscore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.VocabController;
import com.synobex.civicscore.model.Vocab;

import java.util.ArrayList;

/**
 * Lists the reading or writing words, as the "TYPE" extra says. A word opens its learning screen.
 */
public class VocabListActivity extends AppCompatActivity {
    // values of the type column of the English word table
    public static final int TYPE_READING = 1;
    /**
     * Passed to VocabController to pick the writing words.
     */
    public static final int TYPE_WRITING = 2;

    /**
     * Kept alongside the adapter's word list, which is built in the same order, so a clicked row's
     * position gives its Vocab.
     */
    private ArrayList<Vocab> vocabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Comparing from the literal handles a missing extra; any value other than "WRITING", null
        // included, falls back to reading.
        boolean writing = "WRITING".equals(getIntent().getStringExtra("TYPE"));
        setTitle(writing ? "Writing Vocabulary" : "Reading Vocabulary");
        vocabs = new VocabController(this).getAllVocabs(writing ? TYPE_WRITING : TYPE_READING);

        ArrayList<String> words = new ArrayList<>();
        for (Vocab vocab : vocabs) {
            words.add(vocab.mWord);
        }
        ListView listView = findViewById(R.id.vocabList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, words));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Both list types open the same learning screen.
                intent.setClass(view.getContext(), ReadingVocabLearningActivity.class);
                // The screen receives the word's database id rather than its position in the list.
                intent.putExtra("incoming_id", vocabs.get(position).mId);
                startActivity(intent);
            }
        });
    }
}
