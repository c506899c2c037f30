/*
 * Binds the exit screen's promoted-app grid to three static arrays on HomeActivity, appIcons,
 * appNames and appPackages, which are read in parallel by row position. The row count comes from
 * appNames alone, so appIcons and appPackages must be at least as long, or binding or tapping a
 * row past their end throws. A row tap hands that row's package to HomeActivity.openStorePage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvinex.mahadevvideostatus.Activity.HomeActivity;
import com.garvinex.mahadevvideostatus.R;

/** The exit screen's grid of promoted apps; a tap opens that app's store page. */
public class AdvAdapter extends RecyclerView.Adapter<AdvAdapter.Holder> {
    private final Context context;

    public AdvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_adv, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.icon.setImageResource(HomeActivity.appIcons[position]);
        holder.name.setText(HomeActivity.appNames[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when the row is bound picks the package at tap time, so
                // row 1 opens appPackages[1], as MenuTest checks.
                HomeActivity.openStorePage(context, HomeActivity.appPackages[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return HomeActivity.appNames.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgIcon);
            name = view.findViewById(R.id.txtName);
        }
    }
}
