/*
 * Shows a strip of sticker images in a RecyclerView and highlights one of them. selectedIndex
 * decides which row shows its marker on the colorPrimaryDark background, while the others hide the
 * marker and use the main colour. A tap only reports the position to the activity through
 * OnStickerSelectListener; the highlight moves only when setSelectedIndex is called, which rebinds
 * every row.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.R;

import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerViewHolder> {
    public Activity activity;
    public ArrayList<StickerItem> stickers;
    /**
     * Starts at 0, so the first sticker is highlighted until setSelectedIndex is called; an index
     * outside the list highlights nothing.
     */
    public int selectedIndex = 0;
    public OnStickerSelectListener listener;

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView imageView;
        public View selectionMarker;

        public StickerViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            container = (RelativeLayout) view.findViewById(R.id.relMain);
            selectionMarker = view.findViewById(R.id.view);
        }
    }

    public StickerListAdapter(
            Activity activity,
            ArrayList<StickerItem> stickers
    ) {
        this.activity = activity;
        this.stickers = stickers;
        // The activity must implement OnStickerSelectListener, or this cast throws
        // ClassCastException.
        listener = (OnStickerSelectListener) activity;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        // Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
        // reuse.
        holder.setIsRecyclable(false);
        holder.imageView.setImageResource(stickers.get(position).getImageResId());

        if (selectedIndex == position) {
            holder.selectionMarker.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(
                    activity.getResources().getColor(R.color.colorPrimaryDark)
            );
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
            // lay out the same.
            holder.selectionMarker.setVisibility(View.INVISIBLE);
            holder.container.setBackgroundColor(
                    activity.getResources().getColor(R.color.main)
            );
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerSelected(position);
            }
        });
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_sticker_list, parent, false);

        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public interface OnStickerSelectListener {
        void onStickerSelected(int position);
    }
}
