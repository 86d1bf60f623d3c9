/*
 * Shows a horizontal-style RecyclerView list whose first cell is a back control and whose other
 * cells show frame thumbnails from the frames list. Taps on a thumbnail go to the hosting Activity
 * through OnFrameSelectedListener with the adapter position, and taps on the back control go to
 * the same Activity as a FAMILY_ImageMakerActivity. Adapter positions run one ahead of list
 * indices because of the leading back cell.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_ImageMakerActivity;
import dual.direction.familydualphotoframe.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    public ArrayList<ThemeItem> frames;
    public OnFrameSelectedListener listener;
    public Activity activity;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout relBack;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            relBack = itemView.findViewById(R.id.relBack);
        }
    }

    public interface OnFrameSelectedListener {
        void onFrameSelected(int position);
    }

    public FrameAdapter( Activity activity,ArrayList<ThemeItem> frames) {
        this.activity=activity;
        this.frames = frames;
        // The host Activity must implement OnFrameSelectedListener, otherwise this cast throws
        // ClassCastException while the adapter is being built.
        listener = (OnFrameSelectedListener) activity;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_theme, parent, false);
        return new FrameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        // position 0 is the back item, the frames follow it
        if (position == 0) {
            holder.relBack.setVisibility(View.VISIBLE);
        } else {
            holder.relBack.setVisibility(View.GONE);
            // The index is shifted back by one for the back cell, so position 3 shows the
            // thumbnail of frames.get(2).
            holder.imageView.setImageResource(frames.get(position - 1).getThumbResId());
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is reported, not the list index, so the receiver must
                // subtract one: a tap at position 1 means frames.get(0).
                listener.onFrameSelected(position);
            }
        });
        holder.relBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FAMILY_ImageMakerActivity) activity).onBackSelected();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra cell is the back control, so an empty frames list still gives one cell.
        return frames.size() + 1;
    }
}
