package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.mahadevvideostatus.Activity.DetailActivity;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StatusServer;
import unnamed.ApiConfig;

/** Runs the app under Robolectric against the stub video status server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One stub server serves every test in a subclass; it is started and stopped once per class.
     */
    static StatusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves files from stubs/server; port 0 is passed here, and the port actually used is
        // read from server.port().
        server = new StatusServer(Paths.get("stubs", "server"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // baseUrl is a static field that persists across tests, so it is reset before each one,
        // before any screen builds a request from it.
        ApiConfig.baseUrl = "http://localhost:" + server.port() + "/";
    }

    /** The device has an app store that opens market: links. */
    @Before
    public void installStore() {
        // The filter matches ACTION_VIEW with CATEGORY_DEFAULT and the market scheme, so a store
        // link resolves to the fake activity registered below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        ComponentName store = new ComponentName("test.store", "test.store.Details");
        // The activity and its filter are both registered; MenuTest removes this activity again to
        // act out a device without a store.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network makes NetworkUtil.isNetworkAvailable true; null leaves no
        // active network, so it reports false.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, while background requests answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep give about 10 seconds. Each round first idles the
        // main looper so that replies posted from background threads are delivered before the
        // condition is checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waitFor can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and reads the name on each row it shows. */
    static List<String> names(RecyclerView list) {
        // RecyclerView has no child rows until it is measured and laid out, so the list is given
        // an exact 1080 by 1920 size. Only rows that fit in that area are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Starts Home, waits for the Latest list and taps its first row, as a user reaches the player. */
    static ActivityController<DetailActivity> openFirstVideo(HomeActivity home, int listId) throws InterruptedException {
        // Three rows is the length of the stub server's lists; the listId picks which tab's list
        // is awaited.
        waitFor(() -> home.findViewById(listId) != null && rows(home.findViewById(listId)) == 3);
        RecyclerView list = home.findViewById(listId);
        // Called only for its layout, so that child 0 exists before it is clicked.
        names(list);
        list.getChildAt(0).performClick();
        // The click only records the intent; here it is built into a real DetailActivity and taken
        // through create, start and resume.
        return Robolectric.buildActivity(DetailActivity.class, nextStarted(home)).setup();
    }

    static Intent nextStarted(android.app.Activity activity) {
        // Each call takes the next recorded intent off the queue, and gives null when no activity
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
