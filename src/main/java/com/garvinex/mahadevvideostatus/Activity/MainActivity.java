/*
 * Acts as a splash screen that holds back HomeActivity until three permissions are granted:
 * storage write, storage read and network state. If all are granted, a delayed task opens
 * HomeActivity after two seconds and finishes the splash. Otherwise it requests them under code
 * 111 and, in the result callback, goes on, asks again or closes. Back is ignored throughout.
 */
package com.garvinex.mahadevvideostatus.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvinex.mahadevvideostatus.R;

import unnamed.AdManager;

public class MainActivity extends AppCompatActivity {
    public Context context;
    public AdManager prefs;
    /**
     * Filled in onCreate; hasPermissions and the result handler both iterate it, so it must be set
     * before either runs.
     */
    public String[] permissions;

    public final boolean hasPermissions() {
        for (String permission : this.permissions) {
            // One missing permission is enough to block navigation.
            if (ContextCompat.checkSelfPermission(this.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }

    public final void scheduleHomeNavigation() {
        // The Handler is created on the main thread, in onCreate or in the permission callback, so
        // the navigation task runs there after 2000 ms.
        new Handler().postDelayed(new HomeNavigationTask(), 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.context = this;
        this.prefs = AdManager.getInstance(this);
        this.prefs.loadPreferences();
        this.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
        if (hasPermissions()) {
            scheduleHomeNavigation();
        } else {
            // Request code 111 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, this.permissions, 111);
        }
    }

    /**
     * Left empty so Back cannot leave the splash before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // The grant state is read again from the system rather than from grantResults, so
                // all three permissions must be granted, not only those in this reply.
                if (hasPermissions()) {
                    scheduleHomeNavigation();
                    return;
                } else {
                    boolean canAskAgain = false;
                    // canAskAgain turns true if any still-missing permission may be asked for
                    // again; for example, one denied once without choosing not to be asked again
                    // sets it, and the request repeats.
                    for (String permission : this.permissions) {
                        if (ContextCompat.checkSelfPermission(this.context, permission) != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            canAskAgain = true;
                        }
                    }
                    // A permission denied for good is refused at once, so asking again would loop
                    // forever. The splash closes instead.
                    if (!canAskAgain) {
                        Toast.makeText(this.context, "Allow the permissions in Settings to use this app", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    ActivityCompat.requestPermissions(this, this.permissions, 111);
                    return;
                }
            default:
                return;
        }
    }
    /**
     * Finishing the splash after starting HomeActivity keeps it off the back stack.
     */
    public class HomeNavigationTask implements Runnable {
        public void run() {
            MainActivity.this.startActivity(new Intent(MainActivity.this, HomeActivity.class));
            MainActivity.this.finish();
        }
    }
}
