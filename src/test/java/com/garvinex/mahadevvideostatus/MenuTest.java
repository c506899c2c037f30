/*
 * Exercises the drawer menu, the privacy policy screen and the exit screen by clicking their
 * controls and reading the intents and toasts they produce. Store links resolve to AppTest's fake
 * store until one test removes it, and the drawer's slide is driven frame by frame so its open
 * state can be read.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.mahadevvideostatus.Activity.ExitActivity;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;
import com.garvinex.mahadevvideostatus.Activity.PrivacyPolicyActivity;
import com.garvinex.mahadevvideostatus.Fragment.FragmentPopular;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
    @Test
    public void drawerOpensFromTheMenuButtonAndEachRowDoesItsJob() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.layoutDrawer);
        home.findViewById(R.id.btnMenu).performClick();
        settle(drawer);
        // 3 is the value of Gravity.LEFT, so this asks about the left drawer.
        assertTrue(drawer.isDrawerOpen(3));
        ListView menu = home.findViewById(R.id.lv_sliding_menu);
        assertEquals(7, menu.getAdapter().getCount());
        // Passing null as the recycled view makes the adapter inflate a fresh row for index 1.
        assertEquals("Popular Status", ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.txtName)).getText().toString());

        // Row 1 switches to the Popular tab and closes the drawer, as the bottom tab does.
        shadowOf(menu).performItemClick(1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(3));
        assertEquals(FragmentPopular.class, home.getSupportFragmentManager().findFragmentById(R.id.MainFrame).getClass());
        assertEquals("Popular Status", ((TextView) home.findViewById(R.id.title)).getText().toString());

        // Row 3 shares through a chooser that wraps a send intent whose text carries the app's
        // Play Store page.
        shadowOf(menu).performItemClick(3);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.garvinex.mahadevvideostatus"));
        // Row 4 opens the app's market page, row 5 a developer page on the Play Store, and row 6
        // the privacy policy screen.
        shadowOf(menu).performItemClick(4);
        assertEquals("market://details?id=com.garvinex.mahadevvideostatus", nextStarted(home).getDataString());
        shadowOf(menu).performItemClick(5);
        assertTrue(nextStarted(home).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        shadowOf(menu).performItemClick(6);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Back with the drawer open only closes the drawer; the home screen keeps running.
        home.findViewById(R.id.btnMenu).performClick();
        settle(drawer);
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(3));
        assertFalse(home.isFinishing());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndBackLeaves() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The policy page is loaded from the app's bundled assets into the WebView.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf((WebView) policy.findViewById(R.id.webview1)).getLastLoadedUrl());
        assertNotNull(((TextView) policy.findViewById(R.id.title)).getTypeface());
        policy.findViewById(R.id.btnBack).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backOnHomeOpensTheExitScreenWithItsChoices() {
        HomeActivity home = startHome();
        // Back on home finishes it and starts the exit screen, whose recorded intent is built into
        // a real ExitActivity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, nextStarted(home)).setup().get();
        RecyclerView grid = exit.findViewById(R.id.listAdv);
        // Eight promoted apps; reading the eighth name needs all eight rows to fit the 1080 by
        // 1920 layout.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(HomeActivity.appNames[7], names(grid).get(7));
        // The second tile opens the store page of appPackages[1].
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=" + HomeActivity.appPackages[1], nextStarted(exit).getDataString());
        exit.findViewById(R.id.lblRate).performClick();
        assertEquals("market://details?id=com.garvinex.mahadevvideostatus", nextStarted(exit).getDataString());
        shadowOf(exit.getPackageManager()).removeActivity(new ComponentName("test.store", "test.store.Details"));
        // With the fake store removed and activity checks on, starting the market intent fails, so
        // the rate label falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.findViewById(R.id.lblRate).performClick();
        assertEquals("Play Store not installed in device", ShadowToast.getTextOfLatestToast());
        // Cancel goes back to HomeActivity and finishes the exit screen.
        exit.findViewById(R.id.lblCancel).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    /** Lets the drawer's slide run to its end; Robolectric draws no frames, so its scroll is driven here. */
    private static void settle(DrawerLayout drawer) {
        // Forty steps of 20 ms advance the clock 800 ms; computeScroll moves the drawer on one
        // step each time.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
