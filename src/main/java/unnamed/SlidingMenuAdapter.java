/*
 * ListView adapter for the drawer: each position maps to one SlidingMenuItem in the given list,
 * whose icon resource and name fill a row_sliding_menu view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.mahadevvideostatus.R;

import java.util.ArrayList;

/** The drawer's rows: each SlidingMenuItem's icon and name. */
public class SlidingMenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SlidingMenuItem> items;

    public SlidingMenuAdapter(Context context, ArrayList<SlidingMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView offers one; both the icon and the name are
        // set on every call, so a reused row never keeps the previous item's values.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_sliding_menu, parent, false);
        SlidingMenuItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.txtName)).setText(item.name);
        return view;
    }
}
