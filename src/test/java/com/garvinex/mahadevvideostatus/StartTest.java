/*
 * Drives the splash screen under Robolectric through its runtime permission flow, feeding each
 * answer back through answer(). The splash must first request three permissions in a fixed order.
 * If one of them is refused while a rationale is still allowed, it asks again with request code
 * 111 and stays open. Once all three are granted, it finishes about two seconds later and starts
 * HomeActivity. If every permission is refused with no rationale, it closes without asking again.
 */
package com.garvinex.mahadevvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garvinex.mahadevvideostatus.Activity.HomeActivity;
import com.garvinex.mahadevvideostatus.Activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {
    @Test
    public void splashAsksUntilEveryPermissionIsGrantedThenOpensHome() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE"}, asked);
        // Only the third entry is refused; the first two stay PERMISSION_GRANTED.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

        // Two of three granted is not enough: the same request is made again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[0], asked[1]);
        // Marking the rationale as showable makes the refusal of ACCESS_NETWORK_STATE non-final,
        // which is what the test expects to trigger a second request.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked[2], true);
        answer(splash, asked, denied);
        // A different request object shows the splash asked again rather than only keeping the
        // first request.
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(111, shadow.getLastRequestedPermission().requestCode);
        // Three seconds pass with one permission still missing, and the splash must stay open the
        // whole time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[2]);
        // A fresh int[3] holds only zeros, and PERMISSION_GRANTED is 0, so this answer grants all
        // three.
        answer(splash, asked, new int[3]);
        // The two idles bracket the splash's delay: still open after 1900 ms, finishing by 2100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        Intent next = shadow.getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadow.getNextStartedActivity();  // the permission requests
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashClosesWhenAPermissionIsDeniedForGood() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        answer(splash, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object means the splash made no new request after the final refusal.
        assertSame(first, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }

    /** Hands the user's answer to the splash the way the system does. */
    private static void answer(MainActivity splash, String[] permissions, int[] results) {
        // These extra keys are the ones the platform fills when it returns a permission result.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Activity routes results whose target starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, so this reaches the splash's handler with code 111.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", 111, Activity.RESULT_OK, data);
    }
}
