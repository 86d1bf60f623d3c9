/*
 * Keeps an adapter, a picture Uri and a row position from bind time, and on click passes the Uri
 * as a string, with that position, to the adapter's delete.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

/**
 * An album row's delete button: deletes that row's picture through the adapter.
 */
public class DeleteClickListener implements View.OnClickListener {
    public AlbumAdapter adapter;
    public Uri uri;
    public int position;

    public DeleteClickListener(AlbumAdapter adapter, Uri uri, int position) {
        this.adapter = adapter;
        this.uri = uri;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteImage(String.valueOf(uri), position);
    }
}
