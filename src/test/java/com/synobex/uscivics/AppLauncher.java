package com.synobex.uscivics;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.synobex.civicscore.AppHarness;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here, and prints what the home screen shows. Not part
 * of the test run: mvn -B test -Dtest=AppLauncher
 */
public class AppLauncher extends AppHarness {
    @Test
    public void startApp() throws Exception {
        Activity home = launch();
        System.out.println("== " + home.getClass().getSimpleName() + ": "
                + ((TextView) home.findViewById(R.id.featureTitle)).getText());
        for (String row : rowTexts(home.findViewById(R.id.mainEntryList))) {
            System.out.println("  " + row);
        }
    }
}
