/*
 * Binds a list of string maps to row_video rows: the VideoName text and a Glide-loaded VideoImage
 * thumbnail. A tap passes the map's name and link to play, which starts DetailActivity with those
 * two extras; DownloadListAdapter reuses play for local files. The keys are exact strings, and
 * HashMap.get gives null for a key a map lacks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvinex.mahadevvideostatus.Activity.DetailActivity;
import com.garvinex.mahadevvideostatus.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of videos, each a map of VideoName, VideoImage and VideoLink; a tap plays that video. */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {
    private final Context context;
    private final ArrayList<HashMap<String, String>> videos;

    public VideoListAdapter(Context context, ArrayList<HashMap<String, String>> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Kept final so the listener captures this row's map; the name and link are read from it
        // again at tap time.
        final HashMap<String, String> video = videos.get(position);
        holder.name.setText(video.get("VideoName"));
        // Glide ties the load to the context and, on a recycled row, replaces the request the view
        // held before, so an old thumbnail cannot land on a new row.
        Glide.with(context).load(video.get("VideoImage")).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(context, video.get("VideoName"), video.get("VideoLink"));
            }
        });
    }

    /** Opens the player on one video, by the extras DetailActivity reads. */
    static void play(Context context, String name, String link) {
        // The extra keys must match those the player reads; PlayerTest and DownloadTabTest read
        // VideoName and VideoLink back from the started intent.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("VideoName", name);
        intent.putExtra("VideoLink", link);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView thumbnail;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
            thumbnail = view.findViewById(R.id.imgIcon);
        }
    }
}
