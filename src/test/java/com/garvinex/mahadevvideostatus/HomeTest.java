/*
 * Exercises the home screen: bottom tabs swap the fragment in MainFrame together with the title, a
 * configuration change leaves the screen running, and the rate dialog follows the stored launch
 * count across several HomeActivity starts within one test.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;
import com.garvinex.mahadevvideostatus.Fragment.FragmentDownload;
import com.garvinex.mahadevvideostatus.Fragment.FragmentLatest;
import com.garvinex.mahadevvideostatus.Fragment.FragmentPopular;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    @Test
    public void bottomTabsSwapTheFragmentAndTitle() {
        HomeActivity home = startHome();
        assertShows(home, FragmentLatest.class, "Latest Status");
        BottomNavigationBar tabs = home.findViewById(R.id.bottom_navigation_bar);
        // Tab 0 is Latest, 1 is Popular and 2 is My Download.
        tabs.selectTab(1);
        assertShows(home, FragmentPopular.class, "Popular Status");
        tabs.selectTab(2);
        assertShows(home, FragmentDownload.class, "My Download");
        tabs.selectTab(0);
        assertShows(home, FragmentLatest.class, "Latest Status");
    }

    @Test
    public void configurationChangeKeepsTheHomeScreen() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // A copy of the current configuration drives a recreation as a rotation would; isFinishing
        // staying false means the screen did not close itself.
        home.configurationChange(new Configuration(home.get().getResources().getConfiguration()));
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void rateDialogShowsOnEverySixthLaunchUntilRated() {
        // Launches one to five show no dialog; the sixth start shows the first one.
        launch(5);
        assertEquals(0, rateDialogs().size());
        HomeActivity sixth = startHome();
        AlertDialog dialog = rateDialogs().get(0);
        // NOT NOW closes the dialog without starting any activity, so nextStarted gives null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, nextStarted(sixth));

        // The count starts again: the twelfth launch asks once more, and RATE NOW ends the asking.
        launch(5);
        // Shown dialogs accumulate across activities within the test, so after launches seven to
        // eleven the total is still one.
        assertEquals(1, rateDialogs().size());
        HomeActivity twelfth = startHome();
        rateDialogs().get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // RATE NOW opens the market page for the app's own package, which resolves to the fake
        // store from AppTest.
        assertEquals("market://details?id=" + twelfth.getPackageName(), nextStarted(twelfth).getDataString());
        // Launches thirteen to nineteen pass the eighteenth without a new dialog, since rating
        // turned the asking off.
        launch(7);
        assertEquals(2, rateDialogs().size());
    }

    private static void launch(int times) {
        for (int i = 0; i < times; i++) {
            startHome();
        }
    }

    private static List<AlertDialog> rateDialogs() {
        List<AlertDialog> shown = new ArrayList<>();
        // Keeps only AlertDialogs, in the order they were shown, so index 0 is the sixth launch's
        // dialog and index 1 the twelfth's.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    private static void assertShows(HomeActivity home, Class<? extends Fragment> tab, String title) {
        // Idling first lets the pending fragment transaction commit before MainFrame is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab, home.getSupportFragmentManager().findFragmentById(R.id.MainFrame).getClass());
        assertEquals(title, ((TextView) home.findViewById(R.id.title)).getText().toString());
    }
}
