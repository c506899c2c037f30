/*
 * Fetches the latest videos for the current category and shows them in a RecyclerView.
 * onCreateView builds the views and a progress dialog, then calls loadVideos if the network is up;
 * the retry text repeats that check and call. loadVideos posts category_name and secure_token_key
 * through Volley. ResponseHandler turns the response's "data" array into maps keyed VideoName,
 * VideoImage and VideoLink for VideoListAdapter. The response and error handlers are the only
 * places that dismiss the dialog that loadVideos shows.
 */
package com.garvinex.mahadevvideostatus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garvinex.mahadevvideostatus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AppConfig;
import unnamed.JsonRequest;
import unnamed.NetworkUtil;
import unnamed.VideoListAdapter;

/**
 * Shows the latest videos for AppConfig.categoryName, fetched by POST when the view is created.
 */
public class FragmentLatest extends Fragment {
    Context context;
    RecyclerView latestList;
    TextView retryText;
    RelativeLayout connectionLayout;
    ProgressDialog progressDialog;
    /**
     * One map per video, filled from the JSON fields video_disp_name, video_thumbnail and
     * video_name; each response builds a fresh list.
     */
    ArrayList<HashMap<String, String>> videoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        context = getActivity();
        connectionLayout = view.findViewById(R.id.layoutConnection);
        latestList = view.findViewById(R.id.listLatest);
        retryText = view.findViewById(R.id.txtRetry);
        latestList.setLayoutManager(new LinearLayoutManager(getContext()));
        latestList.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading Data");
        // Because the dialog is not cancelable, the user cannot close it while a request is
        // pending; only the handlers below dismiss it.
        progressDialog.setCancelable(false);
        retryText.setOnClickListener(new RetryClickListener());
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadVideos();
        } else {
            Toast.makeText(context, "check your internet", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the shared static AppConfig.categoryType names the tab shown
        // last, here "Latest".
        AppConfig.categoryType = "Latest";
    }

    private void loadVideos() {
        // This second availability check goes through AppConfig, and only its failure makes
        // connectionLayout visible.
        if (AppConfig.isNetworkAvailable(context)) {
            connectionLayout.setVisibility(View.GONE);
            progressDialog.show();
            // The URL joins ApiConfig.baseUrl, the R.string.sd resource and ApiConfig.latestUrl
            // with no separators added, so any slashes must come from those values.
            String url = ApiConfig.baseUrl + getResources().getString(R.string.sd) + ApiConfig.latestUrl;
            Map<String, String> loadingParams = new HashMap<>();
            loadingParams.put("category_name", AppConfig.categoryName);
            loadingParams.put("secure_token_key", "YOUR_SECURE_TOKEN_KEY");
            Request<JSONObject> jsonObjectRequest = new JsonRequest(Request.Method.POST, url, loadingParams, new ResponseHandler(), new ErrorHandler()) {
            };
            // With caching off, each load reaches the server instead of reusing an earlier
            // response.
            jsonObjectRequest.setShouldCache(false);
            // Sets a 15000 ms initial timeout and at most one retry before ErrorHandler is called.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
            // Creates a new request queue for every load, including each retry tap.
            Volley.newRequestQueue(context).add(jsonObjectRequest);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
        }
    }

    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadVideos();
            } else {
                Toast.makeText(context, "check your internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ResponseHandler implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                JSONArray jsonArrayLatest = response.getJSONArray("data");
                videoList = new ArrayList<>();
                for (int i = 0; i < jsonArrayLatest.length(); i++) {
                    JSONObject object = jsonArrayLatest.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("VideoName", object.getString("video_disp_name"));
                    map.put("VideoImage", object.getString("video_thumbnail"));
                    map.put("VideoLink", object.getString("video_name"));
                    videoList.add(map);

                    // The adapter is set and the dialog dismissed only on the last pass, once
                    // every item is in videoList. For three items this happens at i == 2, and an
                    // empty "data" array sets no adapter.
                    if (i == jsonArrayLatest.length() - 1) {
                        latestList.setAdapter(new VideoListAdapter(context, videoList));
                        progressDialog.dismiss();
                    }
                }


            } catch (JSONException e) {
                // A missing "data" key or item field stops the loop partway, so no adapter is set;
                // the dialog is still closed.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }

    class ErrorHandler implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures and timeouts only log and close the dialog, so the list keeps its earlier
            // content.
            Log.e("ERROR", "==> " + error.toString());
            progressDialog.dismiss();
        }
    }
}
