/*
 * Shows a list of file paths as rows that carry only each file's name, and plays a tapped file
 * through VideoListAdapter.play. The adapter keeps the caller's list itself rather than a copy, so
 * rows reflect whatever that list holds when RecyclerView next binds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.mahadevvideostatus.R;

import java.io.File;
import java.util.ArrayList;

/** Rows of downloaded files by name; a tap plays that file. */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> filePaths;

    public DownloadListAdapter(Context context, ArrayList<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_download, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = filePaths.get(position);
        // getName keeps the text after the last separator, so a path such as
        // .../Download/MahadevVideoStatus/1.mp4 shows as 1.mp4.
        final String name = new File(path).getName();
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full local path goes in as the link, where VideoListAdapter passes a server
                // URL; DownloadTabTest expects the link to equal the folder plus the shown name.
                VideoListAdapter.play(context, name, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txtName);
        }
    }
}
