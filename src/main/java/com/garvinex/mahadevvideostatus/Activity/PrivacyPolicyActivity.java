/*
 * Shows the privacy policy, bundled as an HTML asset, in a WebView under a title in the app's bold
 * font, with a back button that acts like the system Back key. When a network is available it
 * makes the ad container visible and empties it.
 */
package com.garvinex.mahadevvideostatus.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvinex.mahadevvideostatus.R;

import unnamed.AdManager;
import unnamed.AppConfig;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout adLayout;
    public RelativeLayout backButton;
    public Context context;
    public Typeface font;
    public AdManager prefs;
    public TextView titleView;
    public WebView webView;

    /**
     * Only btnBack is registered with this listener, so taps on other views never reach here.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        this.context = this;
        this.prefs = AdManager.getInstance(this);
        this.prefs.loadPreferences();
        this.backButton = findViewById(R.id.btnBack);
        this.adLayout = findViewById(R.id.layoutAdv);
        this.webView = findViewById(R.id.webview1);
        ProgressBar progressBar = findViewById(R.id.progressSocial);
        this.titleView = findViewById(R.id.title);

        this.font = Typeface.createFromAsset(getAssets(), "fonts/bold_font_29.ttf");
        this.titleView.setTypeface(this.font);
        // A transparent background lets the layout behind show through the page.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // The page is loaded from the app's bundled assets, so it displays without a network
        // connection.
        this.webView.loadUrl("file:///android_asset/privacypolicy.html");
        // The ad container is shown and emptied only when AppConfig reports a network; offline it
        // keeps the visibility set in the layout.
        if (AppConfig.isNetworkAvailable(this)) {
            this.adLayout.setVisibility(View.VISIBLE);
            this.adLayout.removeAllViews();
        }
        this.backButton.setOnClickListener(this);
    }
}
