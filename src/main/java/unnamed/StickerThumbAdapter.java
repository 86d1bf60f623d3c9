/*
 * Shows sticker thumbnails from a list of bitmaps in a RecyclerView and reports the tapped
 * thumbnail's position to the activity through OnThumbClickListener. The list is held as passed
 * in, so changes the caller makes appear only after the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.R;

import java.util.ArrayList;

public class StickerThumbAdapter extends RecyclerView.Adapter<StickerThumbAdapter.ThumbViewHolder> {
    public ArrayList<Bitmap> thumbnails;
    public OnThumbClickListener listener;

    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ThumbViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public StickerThumbAdapter(Activity activity, ArrayList<Bitmap> thumbnails) {
        this.thumbnails = thumbnails;
        // The activity must implement OnThumbClickListener, or construction fails with
        // ClassCastException.
        listener = ((OnThumbClickListener) activity);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        // Holders are marked not recyclable, so RecyclerView does not put them back in its pool
        // for reuse.
        holder.setIsRecyclable(false);
        holder.imageView.setImageBitmap(thumbnails.get(position));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when the row was bound.
                listener.onThumbClick(position);
            }
        });
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_sticker_thumb, parent, false);

        return new ThumbViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public interface OnThumbClickListener {
        void onThumbClick(int position);
    }
}
