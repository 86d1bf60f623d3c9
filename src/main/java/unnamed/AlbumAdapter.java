/*
 * Shows a list of saved image paths in a RecyclerView, one row per path with the picture, a
 * date-and-time caption and share and delete buttons. Each bind parses the file name into that
 * caption and wires the clicks: tapping the picture records the position in AlbumSelection and
 * asks the hosting FAMILY_CreationActivity to show it, share opens a chooser, and delete goes
 * through DeleteClickListener. deleteImage removes the matching MediaStore row, then drops the
 * path from imagePaths and tells the activity the new count. The activity passed in must be a
 * FAMILY_CreationActivity, because clicks and deletions cast to it.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_CreationActivity;
import dual.direction.familydualphotoframe.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    public Activity activity;
    /**
     * Held as passed in, not copied, so deleteImage's removals change the caller's list too; a
     * caller that changes it must call refreshImages.
     */
    public ArrayList<String> imagePaths;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, deleteButton, shareButton;
        public TextView dateText;

        public AlbumViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageView);
            deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            shareButton = (ImageView) view.findViewById(R.id.imgShare);
            dateText = (TextView) view.findViewById(R.id.textView);
        }
    }

    public AlbumAdapter(Activity activity, ArrayList<String> imgPaths) {
        this.activity = activity;
        imagePaths = imgPaths;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Each path is used both as a Uri for display and sharing and as plain text for the
        // caption and the click callback.
        final Uri uri = Uri.parse(imagePaths.get(position));
        holder.imageView.setImageURI(uri);

        // File names are expected as <yyyyMMdd>_<HHmmss>.<ext>
        final String imgName = imagePaths.get(position);
        // The text between the last '/' and the last '.' is split on '_'. A date part then a time
        // part is expected. A part that is missing or does not parse is left out.
        String[] parts = imgName.substring(imgName.lastIndexOf("/") + 1, imgName.lastIndexOf(".")).split("_");

        Date time = null;
        try {
            // A name with no '_' throws ArrayIndexOutOfBoundsException here, which is caught like
            // a parse failure. Example: "142530" parses to 14:25:30 and is printed below as "02:25
            // PM".
            time = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(parts[1]);
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The 12-hour output format uses the default locale, so the AM/PM marker follows the
        // device language.
        String timeString = time == null ? "" : new SimpleDateFormat("hh:mm a").format(time);

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(parts[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = date == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date);
        // When a part fails, its side is empty, so the caption can be the date followed by a
        // space, or a single space when both parts fail.
        final String dateTime = dateString + " " + timeString;

        holder.dateText.setText(dateTime);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumSelection.selectedPosition = position;
                ((FAMILY_CreationActivity)activity).showImage(uri, dateTime, position, imgName);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with the image Uri as EXTRA_STREAM, wrapped in a chooser so the user
                // picks the target app each time.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(i, "Share Image"));
            }
        });

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, uri, position));
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.family_adapter_album, parent, false);

        return new AlbumViewHolder(view);
    }

    /**
     * Shows imagePaths again after the caller changed it.
     */
    public void refreshImages() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Runs 100 ms later on a Handler bound to the calling thread's Looper, so it must be called
     * from a thread that has one, such as the main thread.
     */
    public void deleteImage(final String path, final int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] projection = new String[]{MediaStore.Images.Media._ID};

                // Looks up the MediaStore row whose DATA column equals the path exactly, fetching
                // only its _ID.
                String selection = MediaStore.Images.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{path};

                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = activity.getContentResolver();
                Cursor cursor = contentResolver.query(
                        queryUri,
                        projection,
                        selection,
                        selectionArgs,
                        null
                );

                // Something is deleted only when a row matches; with no match the list and UI stay
                // unchanged and only the cursor is closed.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    contentResolver.delete(deleteUri, null, null);

                    // The list entry is removed by position only after the MediaStore row is
                    // deleted; the activity then gets the new size and, when it reaches zero,
                    // shows its empty text.
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                    ((FAMILY_CreationActivity) activity).updateDeleteButton(imagePaths.size());
                    if (imagePaths.size() == 0) {
                        ((FAMILY_CreationActivity) activity).showNoImageText();
                    }
                }

                cursor.close();
            }
        }, 100);
    }
}
