/*
 * Lists fonts in a RecyclerView, drawing each row's label in its own typeface loaded from the app
 * assets, and reports taps by position to the activity through OnFontClickListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.R;

import java.io.File;
import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public Activity activity;
    public ArrayList<FontItem> fonts;
    public OnFontClickListener listener;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public FontViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.textView);
        }
    }

    public FontAdapter(Activity activity, ArrayList<FontItem> fontList) {
        this.activity = activity;
        fonts = fontList;
        // The activity must implement OnFontClickListener, or construction fails with
        // ClassCastException.
        listener = (OnFontClickListener) activity;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        // A new Typeface is loaded from assets on every bind, from the font folder plus the item's
        // file name; Typeface.createFromAsset throws a RuntimeException if that asset is missing.
        Typeface tf = Typeface.createFromAsset(
                activity.getAssets(),
                "font" + File.separator + fonts.get(position).getFileName()
        );
        // The label's text comes from the inflated layout; only its typeface is set here.
        holder.label.setTypeface(tf);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time rather than the FontItem itself.
                listener.onFontClick(position);
            }
        });
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_font_style, parent, false);

        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public interface OnFontClickListener {
        void onFontClick(int position);
    }
}
