/*
 * Checks the My Download tab against the external storage folder Download/MahadevVideoStatus: it
 * lists the files there by name, plays a tapped file by its full path, and reads the folder again
 * on resume.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garvinex.mahadevvideostatus.Activity.DetailActivity;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DownloadTabTest extends AppTest {
    @Test
    public void listsTheDownloadFolderOnEveryResumeAndPlaysATappedFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/MahadevVideoStatus");
        // mkdirs gives false if the folder already exists, so the test depends on deleting the
        // folder at its end.
        assertTrue(folder.mkdirs() && new File(folder, "1.mp4").createNewFile() && new File(folder, "2.mp4").createNewFile());
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.listDownload);
        // Compared as sets because the order in which the folder lists its files is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("1.mp4", "2.mp4")), new HashSet<>(names(list)));

        list.getChildAt(0).performClick();
        Intent play = nextStarted(home);
        assertEquals(DetailActivity.class.getName(), play.getComponent().getClassName());
        // The name is read back from the intent, since which file is in the first row is not
        // known.
        String name = play.getStringExtra("VideoName");
        assertEquals(new File(folder, name).getPath(), play.getStringExtra("VideoLink"));

        assertTrue(new File(folder, "3.mp4").createNewFile());
        // A third file plus a pause and resume must show three rows, so the list is rebuilt on
        // resume.
        screen.pause().resume();
        assertEquals(3, names(list).size());
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(folder.delete());
        // With the folder gone, resuming still shows the three earlier rows: a missing folder
        // leaves the list as it was.
        screen.pause().resume();
        assertEquals(3, names(list).size());
    }
}
