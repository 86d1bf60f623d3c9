/*
 * Holds static helpers that build the app's fixed catalogues and load images from assets. Each
 * getter builds a new list on every call. Frames pair numbered thumbnail and frame drawables,
 * stickers pair a label with a drawable, and fonts pair a display name with an asset file name.
 * loadBitmaps decodes every file found directly under one asset folder, in the order AssetManager
 * returns their names.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dual.direction.familydualphotoframe.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class ItemLists {
    public static ArrayList<Bitmap> loadBitmaps(Activity activity, String assetPath) {
        ArrayList<Bitmap> list = new ArrayList<>();

        try {
            // The folder's entries are read once, and each name is then joined to the folder path
            // to open that asset.
            String[] names = activity.getAssets().list(assetPath);

            for(int i = 0; i < names.length; ++i) {
                InputStream stream = activity.getAssets().open(assetPath + File.separator + names[i]);
                // BitmapFactory.decodeStream returns null for a file it cannot decode, and that
                // null is still added to the list, so the list size matches the number of names
                // read so far.
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                list.add(bitmap);
            }
        } catch (Exception e) {
            // on failure, the bitmaps loaded so far are returned
        }

        return list;
    }

    public static ArrayList<ThemeItem> getFrames() {
        ArrayList<ThemeItem> frames = new ArrayList<>();
        // Each entry pairs a thumbnail drawable with the frame drawable of the same number.
        // Insertion order matters because the adapters index into this list by position.
        frames.add(new ThemeItem(R.drawable.family_thum1, R.drawable.family_frame1));
        frames.add(new ThemeItem(R.drawable.family_thum2, R.drawable.family_frame2));
        frames.add(new ThemeItem(R.drawable.family_thum3, R.drawable.family_frame3));
        frames.add(new ThemeItem(R.drawable.family_thum4, R.drawable.family_frame4));
        frames.add(new ThemeItem(R.drawable.family_thum5, R.drawable.family_frame5));
        frames.add(new ThemeItem(R.drawable.family_thum6, R.drawable.family_frame6));
        frames.add(new ThemeItem(R.drawable.family_thum7, R.drawable.family_frame7));
        frames.add(new ThemeItem(R.drawable.family_thum8, R.drawable.family_frame8));
        frames.add(new ThemeItem(R.drawable.family_thum9, R.drawable.family_frame9));
        frames.add(new ThemeItem(R.drawable.family_thum10, R.drawable.family_frame10));
        return frames;
    }

    public static ArrayList<StickerItem> getStickers() {
        ArrayList<StickerItem> stickers = new ArrayList<>();
        // The string is the sticker group's label and the drawable is its icon, kept in the order
        // added.
        stickers.add(new StickerItem("Emoji", R.drawable.family_s_emoji));
        stickers.add(new StickerItem("Candy", R.drawable.family_s_candy));
        stickers.add(new StickerItem("Love", R.drawable.family_s_love));
        stickers.add(new StickerItem("Flower", R.drawable.family_s_flower));
        stickers.add(new StickerItem("Accessory", R.drawable.family_s_accessory));
        return stickers;
    }

    public static ArrayList<FontItem> getFonts() {
        ArrayList<FontItem> fonts = new ArrayList<>();
        // The first string is the name to display and the second is a font file name with its
        // extension, which is either .ttf or .otf, so each file name has to match the asset
        // exactly.
        fonts.add(new FontItem("Akadora", "font_1.ttf"));
        fonts.add(new FontItem("Atelas", "font_2.ttf"));
        fonts.add(new FontItem("Beatles", "font_3.otf"));
        fonts.add(new FontItem("Blkchry", "font_4.ttf"));
        fonts.add(new FontItem("Corbel", "font_5.ttf"));
        fonts.add(new FontItem("Damion", "font_6.ttf"));
        fonts.add(new FontItem("Great Vibes", "font_7.ttf"));
        fonts.add(new FontItem("Greenpil", "font_8.ttf"));
        fonts.add(new FontItem("Grinched", "font_9.ttf"));
        fonts.add(new FontItem("Indie Flower", "font_10.ttf"));
        fonts.add(new FontItem("Libertango", "font_11.ttf"));
        fonts.add(new FontItem("Lobster", "font_12.ttf"));
        fonts.add(new FontItem("Niconne", "font_13.ttf"));
        fonts.add(new FontItem("Parry Hotter", "font_14.ttf"));
        fonts.add(new FontItem("Playball", "font_15.ttf"));
        fonts.add(new FontItem("Strato", "font_16.ttf"));
        fonts.add(new FontItem("Satisfy", "font_17.ttf"));
        fonts.add(new FontItem("Laine", "font_18.ttf"));
        fonts.add(new FontItem("Desyrel", "font_19.otf"));
        fonts.add(new FontItem("Binz", "font_20.ttf"));
        fonts.add(new FontItem("Blunt", "font_21.otf"));
        fonts.add(new FontItem("Jester", "font_22.otf"));
        fonts.add(new FontItem("Waltograph", "font_23.ttf"));
        fonts.add(new FontItem("Windsong", "font_24.ttf"));
        return fonts;
    }
}
