/*
 * Lists the files in the app's download folder on external storage in a vertical RecyclerView, and
 * rebuilds that list from disk each time the fragment resumes. onCreateView only sets up the
 * list's layout manager and animator. loadDownloads, called from onResume, reads the folder and
 * passes the collected paths to DownloadListAdapter.
 */
package com.garvinex.mahadevvideostatus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvinex.mahadevvideostatus.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DownloadListAdapter;

public class FragmentDownload extends Fragment {
    Context context;
    RelativeLayout connectionLayout;
    RecyclerView downloadList;
    /**
     * Absolute paths of the folder's entries, replaced by a new list on every load.
     */
    ArrayList<String> filePaths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        context = getActivity();
        connectionLayout = view.findViewById(R.id.layoutConnection);
        downloadList = view.findViewById(R.id.listDownload);
        downloadList.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadList.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView picks up files added while the fragment was off
        // screen.
        loadDownloads();
    }

    private void loadDownloads() {
        filePaths = new ArrayList<>();
        // The folder sits directly under the external storage root, named by
        // AppConfig.downloadFolder.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.downloadFolder;
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the folder is missing or unreadable; in that case no adapter
        // is set and the list keeps what it showed before. An empty folder gives a zero-length
        // array and so an empty adapter.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());
                filePaths.add(files[i].getPath());
            }
            downloadList.setAdapter(new DownloadListAdapter(getContext(), filePaths));
        }
    }

}
