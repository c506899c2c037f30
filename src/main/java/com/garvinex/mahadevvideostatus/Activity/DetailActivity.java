/*
 * Plays one video from the intent extras, lists more videos from the server and lets the user
 * download the video or share it after download. A click on the download or share icon sets
 * pendingAction, then DownloadVideoTask calls downloadVideo, which sets downloadFileName and
 * queues the file with the system DownloadManager. DownloadCompleteReceiver reads both fields when
 * a completion broadcast arrives, and either shows a toast or builds a share intent for the saved
 * file. The receiver is registered in onCreate and unregistered in onDestroy. Every onResume also
 * runs FetchVideosTask, which queues a Volley request whose response fills the list.
 */
package com.garvinex.mahadevvideostatus.Activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garvinex.mahadevvideostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.JsonRequest;
import unnamed.NetworkUtil;
import unnamed.VideoListAdapter;
import unnamed.VolleySingleton;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    public Context context;
    public VideoView videoView;
    /**
     * These are static, so they belong to the class rather than to one screen: each onCreate
     * overwrites them, and DownloadVideoTask reads videoLink when it runs.
     */
    public static String videoName, videoLink;
    /**
     * Starts true, so the first onResume does not call start; playback begins through
     * VideoPreparedListener. It becomes false only when onPause actually paused a playing video,
     * so onResume restarts only that case.
     */
    public boolean wasPlaying = true;
    public RecyclerView moreList;
    public TextView txtVideoName, title;
    public RelativeLayout btnBack;
    /**
     * Replaced with a new list on each server response and handed to a new adapter.
     */
    public ArrayList<HashMap<String, String>> moreVideos;
    public ImageView imgDownload;
    public ImageView imgWhatsApp;
    public Typeface boldFont;
    public AdManager adManager;

    public DownloadManager downloadManager;
    public DownloadCompleteReceiver downloadCompleteReceiver;
    // 0: plain download, 1: share to WhatsApp once the download completes
    public int pendingAction = 0;
    /**
     * Set by downloadVideo and read by the receiver to rebuild the file path; the receiver uses
     * whichever name was set last.
     */
    public String downloadFileName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        this.context = this;
        adManager = AdManager.getInstance(this);
        adManager.init();
        videoName = getIntent().getStringExtra("VideoName");
        videoLink = getIntent().getStringExtra("VideoLink");
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        btnBack = findViewById(R.id.btnBack);
        imgDownload = findViewById(R.id.imgDownload);
        imgWhatsApp = findViewById(R.id.imgWhatsApp);
        txtVideoName = findViewById(R.id.txtVideoName);
        moreList = findViewById(R.id.listMore);
        title = findViewById(R.id.title);
        moreList.setLayoutManager(new LinearLayoutManager(this.context));
        moreList.setItemAnimator(new DefaultItemAnimator());

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        this.videoView = findViewById(R.id.VideoView1);
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold_font_29.ttf");
        title.setTypeface(boldFont);
        // Any exception from parsing or setting the link is swallowed, and the player is then left
        // without a source.
        try {
            this.videoView.setMedia(Uri.parse(videoLink));
        } catch (Exception ignored) {
        }
        // Playback starts by itself once the media is prepared.
        this.videoView.setOnPreparedListener(new VideoPreparedListener());
        txtVideoName.setText(videoName);
        imgDownload.setOnClickListener(this);
        imgWhatsApp.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The banner ad is initialised and loaded only when ads are enabled in the app config.
        if (AppConfig.isAdEnabled(this)) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // Registered on every onCreate and unregistered in onDestroy.
        registerDownloadReceiver();
    }

    /**
     * Runs on the DownloadVideoTask background thread. The file name is the current time in
     * milliseconds plus ".mp4", e.g. 1234567890123.mp4. The destination, the public Downloads
     * directory then folderName then that name, is the same path the receiver rebuilds from the
     * storage root plus "/Download/".
     */
    public void downloadVideo(String url) {
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        String folderName = AppConfig.folderName;

        File folder = new File(storagePath + "/Download/" + folderName);
        // mkdirs creates any missing parent folders; its result is not checked.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String ts = System.currentTimeMillis() + ".mp4";
        downloadFileName = ts.replaceAll(" ", "");


        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi and mobile data are both allowed, and roaming is allowed as well.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setTitle(videoName);
        request.setDescription(videoName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + folderName + "/" + downloadFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id returned by enqueue is not kept, so the receiver cannot match a broadcast to this
        // request.
        downloadManager.enqueue(request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;


            case R.id.imgDownload:
                // 0 makes the receiver only show a completion toast.
                pendingAction = 0;
                Toast.makeText(context, "Download Started...", Toast.LENGTH_SHORT).show();
                if (NetworkUtil.isNetworkAvailable(DetailActivity.this)) {
                    new DownloadVideoTask().execute();
                } else {
                    Toast.makeText(context, "check your internet", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgWhatsApp:
                // 1 makes the receiver send the finished file through the share intent.
                pendingAction = 1;
                Toast.makeText(context, "Download Started...", Toast.LENGTH_SHORT).show();
                if (NetworkUtil.isNetworkAvailable(DetailActivity.this)) {
                    new DownloadVideoTask().execute();
                } else {
                    Toast.makeText(context, "check your internet", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's home button to normal back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only marks the video as paused by the app if it was playing, so a video the user paused
        // stays paused on resume.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.wasPlaying = false;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerDownloadReceiver in onCreate, so each instance registers and
        // unregisters exactly one receiver.
        unregisterReceiver(this.downloadCompleteReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.wasPlaying) {
            this.videoView.start();
            this.wasPlaying = true;
        }

        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // again each time the screen returns.
        if (NetworkUtil.isNetworkAvailable(DetailActivity.this)) {
            new FetchVideosTask().execute();
        } else {
            Toast.makeText(context, "check internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The endpoint depends on AppConfig.categoryType. "Popular" uses popularUrl and "Latest" uses
     * latestUrl; both POST category_name and the token. Any other value gives an empty URL and
     * empty params. The request goes onto the shared Volley queue, which delivers the result to
     * VideoListResponseListener or ErrorLogListener.
     */
    private void requestVideoList() {
        int requestMethodType;
        String url;
        Map<String, String> param = new HashMap<>();
        if (AppConfig.categoryType.equals("Popular")) {
            requestMethodType = Request.Method.POST;
            url = ApiConfig.baseUrl + getResources().getString(R.string.sd) + ApiConfig.popularUrl;
            param.put("category_name", AppConfig.categoryName);
            param.put("secure_token_key", "YOUR_SECURE_TOKEN_KEY");

        } else if (AppConfig.categoryType.equals("Latest")) {
            requestMethodType = Request.Method.POST;
            url = ApiConfig.baseUrl + getResources().getString(R.string.sd) + ApiConfig.latestUrl;
            param.put("category_name", AppConfig.categoryName);
            param.put("secure_token_key", "YOUR_SECURE_TOKEN_KEY");

        } else {
            requestMethodType = Request.Method.POST;
            url = "";
        }

        Request<JSONObject> volleyRequest = new JsonRequest(requestMethodType, url, param, new VideoListResponseListener(), new ErrorLogListener()) {
        };
        // With caching off, every resume reaches the server again.
        volleyRequest.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(volleyRequest);
    }

    public void registerDownloadReceiver() {
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Called by the player once the media is ready.
     */
    public class VideoPreparedListener implements OnPreparedListener {

        @Override
        public void onPrepared() {
            videoView.start();
        }
    }

    /**
     * Reads the "data" array and maps video_disp_name to VideoName, video_thumbnail to VideoImage
     * and video_name to VideoLink. The adapter is set only on the last index, e.g. at i = 2 for
     * three items. So an empty array, or a JSONException partway through, leaves the previously
     * shown list in place.
     */
    public class VideoListResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            Log.e("RESPONSE", "==> " + response.toString());
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                moreVideos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("VideoName", object.getString("video_disp_name"));
                    map.put("VideoImage", object.getString("video_thumbnail"));
                    map.put("VideoLink", object.getString("video_name"));
                    moreVideos.add(map);
                    if (i == jsonArray.length() - 1) {
                        moreList.setAdapter(new VideoListAdapter(context, moreVideos));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Failures are only logged; the list keeps whatever it showed before.
     */
    public class ErrorLogListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("ERROR", "==> " + error.toString());
        }
    }

    /**
     * doInBackground only queues the Volley request, and the network work and parsing happen
     * through Volley's callbacks. onPostExecute therefore has nothing to wait for.
     */
    public class FetchVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            requestVideoList();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

        }
    }

    /**
     * Keeps the folder creation and enqueue in downloadVideo off the UI thread.
     */
    public class DownloadVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            downloadVideo(videoLink);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

        }
    }

    /**
     * Reacts to every ACTION_DOWNLOAD_COMPLETE broadcast it receives and branches on the current
     * pendingAction.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (pendingAction == 0) {
                Toast.makeText(DetailActivity.this, "Download Completed...", Toast.LENGTH_SHORT).show();
            } else if (pendingAction == 1) {
                String storagePath = Environment.getExternalStorageDirectory().getPath();
                String folderName = AppConfig.folderName;

                // Rebuilds the same path that downloadVideo gave to the DownloadManager.
                File file = new File(storagePath + "/Download/" + folderName + "/" + downloadFileName);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(DetailActivity.this, getResources().getString(R.string.file_provider_authority), file));
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                // Lets the receiving app read the content URI.
                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

                String shareMessage= "\nDownload "+HomeActivity.context.getResources().getString(R.string.app_name)+" App for Lattest Video Status"+"\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName()+"\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Setting the package sends the intent only to that one app. If it is not
                // installed, startActivity throws ActivityNotFoundException, which is caught below
                // and shown as a toast.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType("*/*");

                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(DetailActivity.this, "WhatsApp not Install in device", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
