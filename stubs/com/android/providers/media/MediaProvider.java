// Stand-in for the phone's media store: see README, "Stand-ins". Under Robolectric the built-in
// provider models the newer MediaStore (no _data column) and never sees the files the app saves.
// This one lists the pictures on external storage for real: each query reads the folders anew
// into an in-memory table and runs the caller's selection on it as SQL; a delete by id removes
// the file. Tests and the start command register it over the authority "media".
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    /**
     * Each file keeps the id it was first given, so an id read by one query deletes that file.
     */
    public Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " _display_name TEXT)");
            addImages(db, Environment.getExternalStorageDirectory());
            Cursor rows = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
                }
                copy.addRow(row);
            }
            rows.close();
            return copy;
        } finally {
            db.close();
        }
    }

    public void addImages(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                addImages(db, file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                Long id = ids.get(file.getPath());
                if (id == null) {
                    id = ids.size() + 1L;
                    ids.put(file.getPath(), id);
                }
                ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put("_data", file.getPath());
                values.put("bucket_display_name", dir.getName());
                values.put("_display_name", file.getName());
                db.insert("images", null, values);
            }
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        for (Map.Entry<String, Long> entry : ids.entrySet()) {
            if (entry.getValue() == id && new File(entry.getKey()).delete()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    /**
     * The app only reads and deletes; the scanner's entries come from the files themselves.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert throws here, whereas the platform media provider accepts inserts and
        // returns the new row's uri.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the platform media provider updates the matching rows.
        throw new UnsupportedOperationException("update");
    }
}
