/*
 * Hosts the main screen: one frame whose fragment is swapped between the latest, popular and
 * download lists, chosen from a three-tab bottom bar or from the first three rows of a sliding
 * drawer menu. onCreate builds the drawer rows, title font, banner and interstitial ads, bottom
 * tabs and first fragment. It then advances a stored launch counter that decides when a rating
 * dialog appears. The drawer's other rows share the app, open store pages or reach the privacy
 * policy through the interstitial. Static fields expose the drawer, context and preferences to
 * other code once onCreate has run.
 */
package com.garvinex.mahadevvideostatus.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.garvinex.mahadevvideostatus.Fragment.FragmentDownload;
import com.garvinex.mahadevvideostatus.Fragment.FragmentLatest;
import com.garvinex.mahadevvideostatus.Fragment.FragmentPopular;
import com.garvinex.mahadevvideostatus.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.TimeZone;

import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.SlidingMenuAdapter;
import unnamed.SlidingMenuItem;

@SuppressWarnings("deprecation")
public class HomeActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, View.OnClickListener {
    /**
     * Static, so it holds the drawer of the most recently created instance; it is null until
     * onCreate runs and is read by the back handler, the menu button and the drawer-row listener.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Created and first loaded in onCreate; the close listener requests a new ad after each
     * dismissal, so a later privacy-policy tap can show another one.
     */
    public InterstitialAd interstitialAd;
    public RelativeLayout menuButton, slidingLayout;
    public TextView titleView;
    public ListView slidingMenuList;
    public SlidingMenuAdapter menuAdapter;
    public ArrayList<SlidingMenuItem> menuItems;
    public BottomNavigationBar bottomNavigationBar;
    /**
     * Preference wrapper from AdManager.getInstance, loaded in onCreate before the launch counter
     * is read and later written through putInt and putBoolean.
     */
    public static AdManager prefs;
    public FrameLayout mainFrame;
    /**
     * Set to this activity in onCreate; the share and rate rows read resources and the package
     * name through it.
     */
    public static Context context;
    public ActionBarDrawerToggle drawerToggle;
    public Typeface typeface;
    /**
     * appNames, appIcons and appPackages each hold eight entries; any code that reads the same
     * index from all three depends on their lengths staying equal.
     */
    public static String[] appNames = {"Mahadev Video Status", "Baby Names", "Independence Photo Frame",
            "Hindi Status 2018", "Tasbeeh", "Pixel Effects",
            "English To Gujarati Dictionary", "English To Hindi Dictionary"};
    public static int[] appIcons =
            {R.drawable.app8, R.drawable.app1, R.drawable.app2, R.drawable.app3,
                    R.drawable.app4, R.drawable.app5, R.drawable.app6, R.drawable.app7};
    public static String[] appPackages = {
            "com.samplestudio.mahadevvideostatus",
            "com.samplestudio.dic4",
            "com.samplestudio.dic8",
            "com.examplesoft.besthindistatus",
            "com.examplesoft.islamictasbeeh",
            "com.examplesoft.pixeleffect",
            "com.samplestudio.dic3",
            "com.samplestudio.dic1"};

    @Override
    public void onBackPressed() {
        // The drawer calls here and in onClick all pass Gravity.LEFT. Keep that argument the same
        // everywhere so they act on the same drawer.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // With the drawer closed, Back starts ExitActivity and finishes this one, so leaving
            // ExitActivity does not return to this screen.
            startActivity(new Intent(getApplicationContext(), ExitActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the menu button is registered with this listener in onCreate; each tap flips the
        // drawer between open and closed.
        if (v.getId() == R.id.btnMenu) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle keeps its own state, so configuration changes such as rotation must be
        // passed on to it.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The static context and prefs are assigned first because the listeners and the launch
        // counter below read them.
        context = this;
        prefs = AdManager.getInstance(this);
        prefs.loadPreferences();
        this.mainFrame = findViewById(R.id.MainFrame);
        this.bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        drawerLayout = findViewById(R.id.layoutDrawer);
        // The toggle is built without a toolbar; onOptionsItemSelected and onConfigurationChanged
        // forward to it.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.slidingMenuList = findViewById(R.id.lv_sliding_menu);
        this.menuButton = findViewById(R.id.btnMenu);
        this.titleView = findViewById(R.id.title);

        this.slidingLayout = findViewById(R.id.layoutSliding);

        // Row order fixes the positions MenuItemClickListener handles: 0 to 2 swap fragments, 3
        // shares, 4 rates, 5 opens more apps, 6 opens the privacy policy. Inserting or moving a
        // row shifts every later branch.
        this.menuItems = new ArrayList<>();
        this.menuItems.add(new SlidingMenuItem("Latest Status", R.drawable.ic_home_black_24dp));
        this.menuItems.add(new SlidingMenuItem("Popular Status", R.drawable.fireicon));
        this.menuItems.add(new SlidingMenuItem("My Download", R.drawable.ic_folder_black_24dp));
        this.menuItems.add(new SlidingMenuItem("Share App", R.drawable.ic_share_black_24dp));
        this.menuItems.add(new SlidingMenuItem("Rate App", R.drawable.ic_star_black_24dp));
        this.menuItems.add(new SlidingMenuItem("More App", R.drawable.ic_apps_black_24dp));
        this.menuItems.add(new SlidingMenuItem("Privacy Policy", R.drawable.ic_security_black_24dp));

        this.menuAdapter = new SlidingMenuAdapter(getApplicationContext(), this.menuItems);
        this.slidingMenuList.setAdapter(this.menuAdapter);

        this.slidingMenuList.setOnItemClickListener(new MenuItemClickListener());
        
        // The bold font asset is loaded once and applied only to the title view.
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/bold_font_29.ttf");
        this.titleView.setTypeface(this.typeface);
        this.titleView.setText("Latest Status");
        // The initialization callback is empty, so the banner request below is made without
        // waiting for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // When an interstitial is dismissed, a fresh one is requested and the privacy policy
        // opens, so tapping the policy row ends on that screen whether or not an ad was shown.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                HomeActivity.getInterstitialAd(HomeActivity.this).loadAd(new AdRequest.Builder().build());
                startPrivacyPolicy();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Tab order 0 Latest, 1 Popular, 2 Download must match the positions handled in onTabSelected.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.home, "Latest").setActiveColorResource(R.color.colorPrimary));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.fire, "Popular").setActiveColorResource(R.color.colorPrimary));
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.downloadicon, "Download").setActiveColorResource(R.color.colorPrimary));
        bottomNavigationBar.setFirstSelectedPosition(0);
        bottomNavigationBar.initialise();
        // The first fragment is placed directly because the tab listener is only attached
        // afterwards. The initial selection never passes through onTabSelected.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.MainFrame, new FragmentLatest());
        transaction.commit();
        this.bottomNavigationBar.setTabSelectedListener(this);
        this.menuButton.setOnClickListener(this);
        // Show the rating dialog once the stored counter reaches 5, then reset the counter
        if (AdManager.rateDialogEnabled) {
            // Trace with the value read here starting at 0: launches that read 0 to 4 store 1 to
            // 5, and the next launch reads 5, shows the dialog and stores 0, so the dialog appears
            // on every sixth launch while enabled.
            int launchCount = AdManager.launchCount;
            if (launchCount == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Rate this app");
                builder.setMessage("If you are enjoying Full Screen Video Status, Please take a moment to rate it.Thanks !");
                builder.setPositiveButton("RATE NOW", new MarketRateClickListener());
                builder.setNegativeButton("LATER", new DialogDismissListener());
                builder.show();
                launchCount = 0;
            } else {
                launchCount++;
            }
            // The new value is stored under launchCountKey for the next launch; when the dialog
            // shows, 0 is stored before either button is pressed.
            prefs.putInt(AdManager.launchCountKey, launchCount);
        }
        recordDeviceInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the activity supplies no menu entries of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at every item and consumes the home button tap;
        // any other item goes to the default handling.
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Nothing needs undoing when a tab loses selection, because the newly selected tab's
     * onTabSelected replaces the fragment.
     */
    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {
        // Each branch sets the title and replaces whatever fragment is in MainFrame with a new
        // instance; no back-stack entry is added, so Back never steps through earlier tabs.
        // Positions other than 0 to 2 do nothing.
        if (position == 0) {
            this.titleView.setText("Latest Status");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainFrame, new FragmentLatest());
            transaction.commit();
        } else if (position == 1) {
            this.titleView.setText("Popular Status");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainFrame, new FragmentPopular());
            transaction.commit();
        } else if (position == 2) {
            this.titleView.setText("My Download");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.MainFrame, new FragmentDownload());
            transaction.commit();
        }
    }

    /**
     * Re-tapping the active tab is ignored, so the current fragment is not rebuilt.
     */
    @Override
    public void onTabReselected(int position) {

    }

    /**
     * Static accessors used from the inner listeners and the ad callback; getInterstitialAd
     * returns whatever onCreate stored, and openPrivacyPolicy starts the policy screen from the
     * given activity.
     */
    public static InterstitialAd getInterstitialAd(HomeActivity activity) {
        return activity.interstitialAd;
    }

    public static void openPrivacyPolicy(HomeActivity activity) {
        activity.startPrivacyPolicy();
    }

    public final void startPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * Opens a package's store page. A market: URI needs a store app installed; without one this
     * says so instead of starting it.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity returns null when no installed app handles the market URI, and checking
        // it first avoids the ActivityNotFoundException that startActivity would throw.
        if (store.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "Play Store not installed in device", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(store);
        }
    }

    /**
     * Copies the device model, OS release and default time-zone ID into static AppConfig fields,
     * only while AdManager.deviceInfoSaved is false; this method writes nothing to storage.
     */
    public final void recordDeviceInfo() {
        if (!AdManager.deviceInfoSaved) {
            AppConfig.deviceModel = android.os.Build.MODEL;
            AppConfig.osVersion = android.os.Build.VERSION.RELEASE;
            AppConfig.timeZoneId = TimeZone.getDefault().getID();
        }
    }

    /**
     * Positive button of the rating dialog: opens this app's own store page, then sets ratedKey to
     * true in preferences whether or not a store app could open it.
     */
    public class MarketRateClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            openStorePage(HomeActivity.this, HomeActivity.this.getPackageName());
            HomeActivity.prefs.putBoolean(AdManager.ratedKey, true);
        }
    }

    /**
     * Negative button; it adds nothing, because the dialog dismisses itself on any button and
     * onCreate has already reset the counter.
     */
    public class DialogDismissListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    /**
     * Handles taps on drawer rows by position; its branches must follow the order in which
     * onCreate adds menuItems.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position == 0) {
                HomeActivity.this.titleView.setText("Latest Status");
                FragmentTransaction transaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.MainFrame, new FragmentLatest());
                transaction.commit();
            } else if (position == 1) {
                HomeActivity.this.titleView.setText("Popular Status");
                FragmentTransaction transaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.MainFrame, new FragmentPopular());
                transaction.commit();
            } else if (position == 2) {
                HomeActivity.this.titleView.setText("My Download");
                FragmentTransaction transaction = HomeActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.MainFrame, new FragmentDownload());
                transaction.commit();
            } else if (position == 3) {
                // Shares plain text whose subject is the app name and whose body ends with a store
                // link built from this package name, so a package a.b gives a link ending in
                // details?id=a.b; createChooser makes the system ask which app to use each time.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                String shareMessage = "\nDownload " + context.getResources().getString(R.string.app_name) + " App for Lattest Video Status\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName() + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                HomeActivity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
            } else if (position == 4) {
                // Row 4 uses the same store-page helper as the rating dialog, with this app's
                // package name.
                openStorePage(HomeActivity.this, context.getPackageName());
            } else if (position == 5) {
                // Row 5 opens a fixed developer listing URL with ACTION_VIEW.
                HomeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            } else if (position == 6) {
                // Row 6 shows the interstitial only if one has finished loading, and its close
                // listener then opens the policy; otherwise the policy opens at once.
                if (HomeActivity.getInterstitialAd(HomeActivity.this).isLoaded()) {
                    HomeActivity.getInterstitialAd(HomeActivity.this).show();
                } else {
                    Intent privacyPolicyActivity = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
                    HomeActivity.this.startActivity(privacyPolicyActivity);
                }
            }
            // Every row, including share and the store links, closes the drawer after its action.
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.this.slidingLayout);
        }
    }
}
