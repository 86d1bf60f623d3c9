/*
 * Public static fields carry the chosen position, photo path, crop result and saved picture path
 * between screens, along with the storage permission names.
 */
package unnamed;

import android.Manifest;
import android.graphics.Bitmap;

/**
 * State handed from one screen to the next.
 */
public class AlbumSelection {
    /**
     * The frame index chosen in ThemeAdapter, or the album row tapped in AlbumAdapter.
     */
    public static int selectedPosition;
    /**
     * The photo to crop. The creations screen parses it on open, so it starts empty, not null.
     */
    public static String selectedImagePath = "";
    /**
     * Written when the crop is confirmed; after an OK crop result the maker shows this same bitmap
     * instance.
     */
    public static Bitmap croppedBitmap;
    public static String savedImagePath;

    public static String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
