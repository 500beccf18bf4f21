/*
 * Shows one state's details, chosen by the "selected_state_id" extra. In onCreate that id is
 * passed to three controllers to fetch the state, its senators and its representatives. The
 * results are written once into text views, a flag image and a list whose rows come from an inner
 * adapter that formats each representative's name and party. Nothing is reloaded after creation.
 */
package com.synobex.civicscore.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synobex.civicscore.R;
import com.synobex.civicscore.controller.RepresentativeController;
import com.synobex.civicscore.controller.SenatorController;
import com.synobex.civicscore.controller.StateController;
import com.synobex.civicscore.model.USRepresentative;
import com.synobex.civicscore.model.USSenator;
import com.synobex.civicscore.model.USState;

import java.util.ArrayList;

public class StateDetailActivity extends AppCompatActivity {

    private StateController stateController;
    private SenatorController senatorController;
    private RepresentativeController representativeController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView stateNameText = findViewById(R.id.stateNameText);
        TextView capitalText = findViewById(R.id.capitalNameText);
        TextView senator1Text = findViewById(R.id.senator1Text);
        TextView senator2Text = findViewById(R.id.senator2Text);
        TextView governorText = findViewById(R.id.governorNameText);
        ListView representativeList = findViewById(R.id.representativeList);

        ImageView stateFlagImage = findViewById(R.id.stateFlagImage);

        // The id falls back to 0 when the extra is absent, and the same value feeds all three
        // lookups.
        int id = getIntent().getIntExtra("selected_state_id", 0);
        stateController = new StateController(this);
        USState state = stateController.getStateById(id);

        senatorController = new SenatorController(this);
        ArrayList<USSenator> senators = senatorController.getSenatorsByState(id);

        representativeController = new RepresentativeController(this);
        ArrayList<USRepresentative> representatives = representativeController.getRepresentativesByState(id);

        stateNameText.setText(state.name);
        capitalText.setText(state.capital);
        // Reads the first two senators in the order returned. The list must hold at least two, or
        // get(1) throws IndexOutOfBoundsException. This label has no space before the party, for
        // example "A(D)".
        senator1Text.setText(senators.get(0).name + "("+senators.get(0).party+")");
        senator2Text.setText(senators.get(1).name + "("+senators.get(1).party+")");
        governorText.setText(state.governor);

        // Resolves the flag drawable by the name stored in state.image at runtime; getIdentifier
        // returns 0 when no drawable has that name.
        stateFlagImage.setImageResource(getResources().getIdentifier(state.image, "drawable", getPackageName()));

        representativeList.setAdapter(new RepresentativeAdapter(representatives));

    }

    /**
     * Builds each representative row's text as name, two spaces, then the party in parentheses:
     * name "A" with party "D" gives "A  (D)". getView reads its text through getItem, so that
     * format is what appears on screen.
     */
    private class RepresentativeAdapter extends BaseAdapter {
        private ArrayList<USRepresentative> listItems;


        public RepresentativeAdapter(ArrayList<USRepresentative> listItems) {
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public String getItem(int position) {
            return listItems.get(position).name + "  ("+listItems.get(position).party+")";
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the representative's own id field rather than the list position.
            return listItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates with the parent for layout params but attachToRoot false, because ListView
            // attaches rows itself. Recycled rows skip inflation and only get new text.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.listview_item_representative, parent, false);
            }

            TextView textView = convertView.findViewById(R.id.representative_name_inlist);
            textView.setText(getItem(position));
            return convertView;
        }
    }
}
