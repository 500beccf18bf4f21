package com.synobex.civicscore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.synobex.civicscore.model.MyApplication;
import com.synobex.civicscore.model.MyDatabase;
import com.synobex.civicscore.model.MySqliteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android does: the application, the manifest's lifecycle
 * provider, then activities from the intents the app starts. Between tests it clears what a real
 * process would lose: the app's static singletons and the process lifecycle's observer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // a player started with no track ready reports an error, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Gives the track behind a raw resource id its length, as a device's decoder would find it. */
    protected void trackLasts(int rawId, int millis) {
        Uri track = Uri.parse("android.resource://" + app().getPackageName() + "/" + rawId);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), track), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    protected Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(intent);
    }

    /** Starts the activity that the intent names, through create, start and resume. */
    protected <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last. */
    protected <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next);
    }

    protected ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) return c;
        }
        throw new IllegalArgumentException("not started here");
    }

    /** Clicks a toolbar action as a tap does, through the toolbar's own listener. */
    protected void clickToolbarItem(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar.getMenu().findItem(itemId) == null) shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Types the query into the search screen's search box; returns the result list. */
    protected static ListView typeQuery(Activity search, String query) {
        SearchView searchView = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        searchView.setQuery(query, false);
        return search.findViewById(R.id.resultList);
    }

    /** The texts of the rows a list shows. */
    protected static List<String> rowTexts(ListView list) {
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = firstText(group.getChildAt(i));
                if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
            }
            return text.toString();
        }
        return "";
    }

    /** Picks a row of the dialog on screen, as a tap on it does. */
    protected static void chooseInDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeApp() throws Exception {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        controllers.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Object manager = field(MyApplication.class, "appOpenManager").get(app());
        if (manager != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver((androidx.lifecycle.LifecycleObserver) manager);
        }
        Field db = field(MyDatabase.class, "myDB");
        if (db.get(null) != null) ((MyDatabase) db.get(null)).close();
        db.set(null, null);
        field(MySqliteHelper.class, "instance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
