/*
 * Runs the player as a user reaches it, by tapping the first row of a home list. The tests check
 * that the named video plays and pauses while the screen is away, that the More list follows the
 * tab it was opened from, and that downloads go to the public Downloads folder through
 * DownloadManager. Completions are driven by broadcasts, so the toasts and the WhatsApp share that
 * follow them can be checked, including after a recreation and when no target activity exists.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garvinex.mahadevvideostatus.Activity.DetailActivity;
import com.garvinex.mahadevvideostatus.Activity.HomeActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {
    @Test
    public void playsTheVideoItWasOpenedWithAndPausesWhileAway() throws Exception {
        ActivityController<DetailActivity> screen = openFirstVideo(startHome(), R.id.listLatest);
        DetailActivity detail = screen.get();
        // Om Namah Shivaya is the first row of the stub server's Latest list.
        assertEquals("Om Namah Shivaya", ((TextView) detail.findViewById(R.id.txtVideoName)).getText().toString());
        // The player's media item must point at the link the screen was opened with, which
        // DetailActivity keeps in its static videoLink.
        assertEquals(Uri.parse(DetailActivity.videoLink), detail.videoView.getMediaItem().getUri());
        // Playback starts asynchronously, so the test polls for it; after resume it is polled
        // again.
        waitFor(() -> detail.videoView.isPlaying());
        screen.pause();
        assertFalse(detail.videoView.isPlaying());
        screen.resume();
        waitFor(() -> detail.videoView.isPlaying());
    }

    @Test
    public void moreVideosComeFromTheTabThePlayerWasOpenedFrom() throws Exception {
        HomeActivity home = startHome();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        DetailActivity detail = openFirstVideo(home, R.id.listPopular).get();
        RecyclerView more = detail.findViewById(R.id.listMore);
        waitFor(() -> rows(more) == 3);
        // The order is the one the stub server's Popular list gives.
        assertEquals(Arrays.asList("Bholenath Aarti", "Har Har Mahadev", "Om Namah Shivaya"), names(more));
    }

    @Test
    public void downloadSavesIntoTheAppFolderAndSaysWhenDone() throws Exception {
        ActivityController<DetailActivity> screen = openFirstVideo(startHome(), R.id.listLatest);
        DetailActivity detail = screen.get();
        detail.findViewById(R.id.imgDownload).performClick();
        // The request is matched against the link, the video name as title, and a digits-only .mp4
        // name in Downloads/MahadevVideoStatus.
        DownloadManager.Request request = enqueued(detail);
        assertEquals(Uri.parse(DetailActivity.videoLink), shadowOf(request).getUri());
        assertEquals("Om Namah Shivaya", shadowOf(request).getTitle());
        File saved = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MahadevVideoStatus"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.mp4"));
        // A completion broadcast makes the player show the done toast.
        completeDownload();
        assertEquals("Download Completed...", ShadowToast.getTextOfLatestToast());

        // Offline, a tap only shows a toast; even after a second of clock time no second request
        // has been enqueued.
        setOnline(false);
        detail.findViewById(R.id.imgDownload).performClick();
        assertEquals("check your internet", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(detail.downloadManager).getRequestCount());

        // A rotation recreates the screen; only the new one still hears completions.
        screen.recreate();
        int toasts = ShadowToast.shownToastCount();
        completeDownload();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void whatsAppGetsTheDownloadedFileOrTheUserIsToldItIsMissing() throws Exception {
        DetailActivity detail = openFirstVideo(startHome(), R.id.listLatest).get();
        // The WhatsApp button first downloads the file, and shares it only once the completion
        // broadcast arrives.
        detail.findViewById(R.id.imgWhatsApp).performClick();
        DownloadManager.Request request = enqueued(detail);
        completeDownload();
        Intent share = nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share targets the WhatsApp package and carries a FileProvider content URI under
        // downloads/MahadevVideoStatus with the same file name as the download.
        assertEquals("com.whatsapp", share.getPackage());
        String file = shadowOf(request).getDestination().getLastPathSegment();
        assertEquals("content://com.garvinex.mahadevvideostatus.fileprovider/downloads/MahadevVideoStatus/" + file,
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.garvinex.mahadevvideostatus"));

        // With activity checks on, no activity answers the WhatsApp intent, so the next completion
        // ends in the missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        completeDownload();
        assertEquals("WhatsApp not Install in device", ShadowToast.getTextOfLatestToast());
    }

    private static DownloadManager.Request enqueued(DetailActivity detail) throws InterruptedException {
        // The request may be enqueued only after background work, so the test waits until exactly
        // one is present.
        waitFor(() -> shadowOf(detail.downloadManager).getRequestCount() == 1);
        return shadowOf(detail.downloadManager).getRequest(0);
    }

    private static void completeDownload() {
        // The broadcast carries no download id; idling delivers it to the receivers registered on
        // the main thread.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
