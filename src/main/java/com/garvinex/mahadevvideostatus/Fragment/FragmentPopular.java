/*
 * Fetches the popular videos for the current category and shows them in a RecyclerView.
 * onCreateView builds the views and a progress dialog, then starts loadVideos when the network is
 * up, and the retry text repeats that step. loadVideos posts category_name and secure_token_key
 * through Volley. ResponseHandler maps each entry of the response's "data" array to VideoName,
 * VideoImage and VideoLink keys for VideoListAdapter. Only the response and error handlers dismiss
 * the dialog that loadVideos shows.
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
 * Shows the popular videos for AppConfig.categoryName, fetched by POST when the view is created.
 */
public class FragmentPopular extends Fragment {
    Context context;
    RecyclerView popularList;
    RelativeLayout connectionLayout;
    TextView retryText;
    ProgressDialog progressDialog;
    /**
     * Rebuilt from scratch on each response, one map per video, from video_disp_name,
     * video_thumbnail and video_name.
     */
    ArrayList<HashMap<String, String>> videoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        context = getActivity();
        connectionLayout = view.findViewById(R.id.layoutConnection);
        popularList = view.findViewById(R.id.listPopular);
        retryText = view.findViewById(R.id.txtRetry);
        popularList.setLayoutManager(new LinearLayoutManager(getContext()));
        popularList.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading Data");
        // Not cancelable, so the dialog stays up until ResponseHandler or ErrorHandler dismisses
        // it.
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
        // Each resume writes "Popular" into the shared static AppConfig.categoryType, so that
        // value follows whichever tab resumed last.
        AppConfig.categoryType = "Popular";
    }

    private void loadVideos() {
        // A second check through AppConfig; connectionLayout becomes visible only when this check
        // fails.
        if (AppConfig.isNetworkAvailable(context)) {
            connectionLayout.setVisibility(View.GONE);
            progressDialog.show();
            // Concatenates ApiConfig.baseUrl, the R.string.sd resource and ApiConfig.popularUrl as
            // they stand, adding no slashes between them.
            String url = ApiConfig.baseUrl + getResources().getString(R.string.sd) + ApiConfig.popularUrl;
            Map<String, String> loadingParams = new HashMap<>();
            loadingParams.put("category_name", AppConfig.categoryName);
            loadingParams.put("secure_token_key", "YOUR_SECURE_TOKEN_KEY");
            Request<JSONObject> jsonObjectRequest = new JsonRequest(Request.Method.POST, url, loadingParams, new ResponseHandler(), new ErrorHandler()) {
            };
            // Disables Volley's response cache, so every load goes to the server. Unlike the
            // latest list, this request keeps Volley's default retry policy.
            jsonObjectRequest.setShouldCache(false);
            // Creates a new request queue for each call to loadVideos.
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
                JSONArray jsonArrayPopular = response.getJSONArray("data");
                videoList = new ArrayList<>();

                for (int i = 0; i < jsonArrayPopular.length(); i++) {
                    JSONObject object = jsonArrayPopular.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("VideoName", object.getString("video_disp_name"));
                    map.put("VideoImage", object.getString("video_thumbnail"));
                    map.put("VideoLink", object.getString("video_name"));
                    videoList.add(map);

                    // Setting the adapter waits for the final index, when videoList is complete.
                    // For five entries that is i == 4, and an empty array never reaches this
                    // branch.
                    if (i == jsonArrayPopular.length() - 1) {
                        popularList.setAdapter(new VideoListAdapter(context, videoList));
                        progressDialog.dismiss();
                    }
                }

            } catch (JSONException e) {
                // If a field or the "data" key is missing, parsing stops and no adapter is set;
                // the dialog is still dismissed.
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }

    class ErrorHandler implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors are only logged, so the list keeps whatever it showed before the failed
            // request.
            Log.e("ERROR", "==> " + error.toString());
            progressDialog.dismiss();
        }
    }

}
