/*
 * Checks the app's start screen: the entries each bottom tab lists, where each entry leads, how
 * the screen survives recreation, and when the app-open ad appears. Tests use AppHarness to launch
 * and follow started activities, Robolectric shadows to read started Intents, toasts, WebView
 * loads and logs, and ActivityController to drive the lifecycle.
 */
package com.synobex.uscivics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.ui.WebActivity;
import com.synobex.uscivics.ui.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class AppStartTest extends AppHarness {

    /**
     * Keeps the part of each row before the first " | ", so only entry titles are compared.
     */
    private static List<String> titles(List<String> rows) {
        return Arrays.asList(rows.stream().map(r -> r.split(" \\| ")[0]).toArray(String[]::new));
    }

    @Test
    public void launcherOpensHomeWithItsEntriesAndTabs() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        ListView entries = home.findViewById(R.id.mainEntryList);
        TextView title = home.findViewById(R.id.featureTitle);
        assertEquals("Civics Test", title.getText().toString());
        assertEquals(Arrays.asList("Introduction", "100 Questions", "Practice", "Knowledge Quiz"),
                titles(rowTexts(entries)));
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every entry row must show an image.
            assertNotNull(((ImageView) entries.getChildAt(i).findViewById(R.id.featureImageView)).getDrawable());
        }

        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_english_test);
        assertEquals("English Test", title.getText().toString());
        assertEquals(Arrays.asList("Introduction", "Reading", "Writing"), titles(rowTexts(entries)));

        navigation.setSelectedItemId(R.id.navigation_3rd);
        // The third tab lists only Rate us and Contact us.
        assertEquals(Arrays.asList("Rate us", "Contact us"), titles(rowTexts(entries)));
        clickRow(entries, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        // Rate us opens the store app directly, on a link that ends with this app's id.
        assertTrue(rate.getDataString().endsWith("id=com.synobex.uscivics"));
        clickRow(entries, 1);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Contact us sends an email through a mailto link.
        assertEquals("mailto", mail.getData().getScheme());
        // on a device without the store app, Rate us says so
        shadowOf((Application) app()).checkActivities(true);
        clickRow(entries, 0);
        // The toast replaces the store Intent when no activity can handle it.
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());

        navigation.setSelectedItemId(R.id.navigation_civics_test);
        assertEquals("Civics Test", title.getText().toString());
        // Returning to the civics tab brings back its four entries.
        assertEquals(4, rowTexts(entries).size());

        // recreated, as on rotation, home keeps the chosen tab's entries with the tab
        navigation.setSelectedItemId(R.id.navigation_english_test);
        ActivityController<? extends Activity> controller = controllerOf(home);
        // Recreation replaces the activity, so the new one is read from the controller.
        controller.recreate();
        Activity rotated = controller.get();
        assertEquals(R.id.navigation_english_test, ((BottomNavigationView) rotated.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals("English Test", ((TextView) rotated.findViewById(R.id.featureTitle)).getText().toString());
        ListView rotatedEntries = rotated.findViewById(R.id.mainEntryList);
        assertEquals(Arrays.asList("Introduction", "Reading", "Writing"), titles(rowTexts(rotatedEntries)));
        clickRow(rotatedEntries, 1);
        // The Reading row tells the next screen which word type to show through the TYPE extra.
        assertEquals("READING", shadowOf(rotated).getNextStartedActivity().getStringExtra("TYPE"));
    }

    @Test
    public void introductionRowsShowTheirAssetPages() throws Exception {
        Activity home = launch();
        ListView entries = home.findViewById(R.id.mainEntryList);
        clickRow(entries, 0);
        assertPageShown(follow(home), "webs/civics_intro.html", "civics test");

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_english_test);
        clickRow(entries, 0);
        // Row 0 is Introduction on both tabs, and each tab opens its own page.
        assertPageShown(follow(home), "webs/english_intro.html", "English test");
    }

    /**
     * Checks the page's URL and also that the asset file exists and holds the expected words.
     */
    private void assertPageShown(Activity page, String asset, String words) throws Exception {
        assertTrue(page instanceof WebActivity);
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // The \A delimiter makes the whole stream a single token, so next() returns the entire
            // file.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(words));
        }
    }

    @Test
    public void appOpenAdIsShownWhenTheAppReturnsToTheForeground() throws Exception {
        Activity home = launch();
        // The ad is not shown on the first launch; the log line on tag "civicscore" marks a show.
        assertTrue(ShadowLog.getLogsForTag("civicscore").stream().noneMatch(l -> l.msg.equals("Will show ad.")));

        controllerOf(home).pause().stop();
        // The app sits in the background for a second before coming back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controllerOf(home).restart().resume();

        // Returning to the foreground shows the ad.
        assertTrue(ShadowLog.getLogsForTag("civicscore").stream().anyMatch(l -> l.msg.equals("Will show ad.")));
    }
}
