/*
 * Fills a RecyclerView with swatches from a ColorPalette. Each row's view gets the item's colour
 * as its background, and tapping it passes that colour int to the activity through
 * OnColorPickListener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public ColorPalette colors;
    public OnColorPickListener listener;

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.view);
        }
    }

    public ColorAdapter(Activity activity, ColorPalette colors) {
        this.colors = colors;
        // The activity must implement OnColorPickListener, or this cast throws ClassCastException
        // when the adapter is built.
        listener = (OnColorPickListener) activity;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // The ColorItem is captured for each bind, so a tap reports the colour that row was given
        // when it was bound.
        final ColorItem color = colors.getItem(position);
        holder.colorView.setBackgroundColor(color.getColor());

        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorPicked(color.getColor());
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_pick_color, parent, false);

        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return colors.getCount();
    }

    /**
     * Receives the picked colour as a packed int, the same form setBackgroundColor takes.
     */
    public interface OnColorPickListener {
        void onColorPicked(int color);
    }
}
