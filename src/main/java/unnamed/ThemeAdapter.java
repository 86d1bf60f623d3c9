/*
 * Lists one thumbnail per theme item, with adapter positions matching list indices one to one. A
 * tap stores the position in the static AlbumSelection.selectedPosition and then asks the hosting
 * FAMILY_ImageThemeActivity to show an ad and open the maker. The host must be that Activity, or
 * the cast fails on the first tap.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageThemeActivity;
import dual.direction.familydualphotoframe.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public ArrayList<ThemeItem> items;
    public Activity activity;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_adapter_theme_list, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        holder.imageView.setImageResource(items.get(position).getThumbResId());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is written before the Activity call, so it is already set when
                // showAdAndOpenMaker runs.
                AlbumSelection.selectedPosition = position;
                ((FAMILY_ImageThemeActivity) activity).showAdAndOpenMaker();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
