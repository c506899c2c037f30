/*
 * Shows an exit screen with a three-column grid from AdvAdapter and an optional banner ad. The
 * system back key is ignored, so the only way out is one of the buttons. Back and cancel start
 * HomeActivity and close this screen, rate opens the store page for this package, and exit
 * finishes the activity and ends the process.
 */
package com.garvinex.mahadevvideostatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.mahadevvideostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import unnamed.AdManager;
import unnamed.AdvAdapter;
import unnamed.AppConfig;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView title;
    public RecyclerView advList;
    public RelativeLayout btnBack;
    public TextView lblRate;
    public TextView lblExit;
    public TextView lblCancel;
    public Typeface boldFont;
    public Context context;

    public AdManager adManager;

    /**
     * Left empty so the hardware back key does nothing; leaving must go through the on-screen
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        this.context = this;
        adManager = AdManager.getInstance(this);
        adManager.init();
        this.btnBack = findViewById(R.id.btnBack);
        this.lblRate = findViewById(R.id.lblRate);
        this.lblExit = findViewById(R.id.lblExit);
        this.lblCancel = findViewById(R.id.lblCancel);
        this.advList = findViewById(R.id.listAdv);
        this.title = findViewById(R.id.title);
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold_font_29.ttf");
        this.title.setTypeface(this.boldFont);
        // Three columns per row.
        this.advList.setLayoutManager(new GridLayoutManager(this.context, 3));
        this.advList.setItemAnimator(new DefaultItemAnimator());
        // AdvAdapter gets only the context, so the grid's items come from the adapter itself.
        this.advList.setAdapter(new AdvAdapter(this.context));
        this.btnBack.setOnClickListener(this);
        this.lblRate.setOnClickListener(this);
        this.lblExit.setOnClickListener(this);
        this.lblCancel.setOnClickListener(this);

        // The banner is loaded only when ads are enabled in the app config.
        if (AppConfig.isAdEnabled(this)){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) { }});

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Starts a new HomeActivity before finishing, so the user goes back to the home
                // screen rather than leaving the app.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                return;

            case R.id.lblRate:
                // Passes this app's own package name, so the store page shown is for this app.
                HomeActivity.openStorePage(this.context, this.context.getPackageName());
                return;

            case R.id.lblExit:
                finish();
                // Ends the whole process right after finishing this activity, so no other activity
                // in the app stays running.
                System.exit(0);
                return;

            case R.id.lblCancel:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();

                break;
        }
    }
}
