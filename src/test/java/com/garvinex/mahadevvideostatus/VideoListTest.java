/*
 * Starts HomeActivity against the test server and checks what its two tabs show and what a row tap
 * opens. The latest tab must list three videos in one order and the popular tab in another, with
 * the loading dialog dismissed in both cases. When the app starts offline, it shows a toast and a
 * connection panel. Retry loads nothing until the network returns. Tapping a row starts
 * DetailActivity with that video's name and media link.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garvinex.mahadevvideostatus.Activity.DetailActivity;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoListTest extends AppTest {
    @Test
    public void latestTabListsTheCategoryNewestFirst() throws Exception {
        RecyclerView list = startHome().findViewById(R.id.listLatest);
        // Rows are not present right after start, so the test waits for the count instead of
        // asserting at once.
        waitFor(() -> rows(list) == 3);
        assertEquals(Arrays.asList("Om Namah Shivaya", "Har Har Mahadev", "Bholenath Aarti"), names(list));
        // The latest dialog must be dismissed once the rows are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void popularTabListsTheCategoryMostViewedFirst() throws Exception {
        HomeActivity home = startHome();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // listPopular may be absent until that tab is shown, hence the null check before counting
        // rows.
        waitFor(() -> home.findViewById(R.id.listPopular) != null && rows(home.findViewById(R.id.listPopular)) == 3);
        // The expected order is the reverse of the latest tab's order, so a test that passes with
        // the wrong sort would fail here.
        assertEquals(Arrays.asList("Bholenath Aarti", "Har Har Mahadev", "Om Namah Shivaya"), names(home.findViewById(R.id.listPopular)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineAsksForTheNetworkAndRetryLoadsOnceItIsBack() throws Exception {
        setOnline(false);
        HomeActivity home = startHome();
        assertEquals("check your internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutConnection).getVisibility());
        View retry = home.findViewById(R.id.txtRetry);
        retry.performClick();
        RecyclerView list = home.findViewById(R.id.listLatest);
        // A retry while still offline must leave the list empty.
        assertEquals(0, rows(list));

        setOnline(true);
        retry.performClick();
        waitFor(() -> rows(list) == 3);
        // A successful load hides the connection panel again.
        assertEquals(View.GONE, home.findViewById(R.id.layoutConnection).getVisibility());
    }

    @Test
    public void tappingARowOpensThePlayerWithThatVideo() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.listLatest);
        waitFor(() -> rows(list) == 3);
        names(list);
        // Child 1 is the second row, which in the latest order is "Har Har Mahadev".
        list.getChildAt(1).performClick();
        Intent open = nextStarted(home);
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Har Har Mahadev", open.getStringExtra("VideoName"));
        // The expected link is built from the server's actual port, so it matches whichever port
        // was bound.
        assertEquals("http://localhost:" + server.port() + "/media/clip.mp4", open.getStringExtra("VideoLink"));
    }
}
