/*
 * Builds the picture: the selected frame image over two photo slots, with a sticker layer above,
 * all inside a square layout that is itself rendered when saving. Each photo slot fills in two
 * steps: the gallery pick stores a file path in AlbumSelection and starts the crop screen, and the
 * crop result is read back from AlbumSelection.croppedBitmap into the slot remembered in
 * photoSlot. Adapter callbacks feed frames, sticker categories, thumbnails, fonts and colours into
 * the views. The text dialog shares textInput, textTypeface and textColor with the font and colour
 * callbacks, so those callbacks only make sense while a dialog is open.
 */
package dual.direction.familydualphotoframe.FAMILY_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import dual.direction.familydualphotoframe.FAMILY_sticker.FAMILY_StickerView;
import dual.direction.familydualphotoframe.FAMILY_util.FAMILY_SquareRelativeLayout;
import dual.direction.familydualphotoframe.FAMILY_util.FAMILY_TouchImageView;
import dual.direction.familydualphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AlbumSelection;
import unnamed.BaseActivity;
import unnamed.ColorAdapter;
import unnamed.ColorPalette;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.FrameAdapter;
import unnamed.ImageStickerBase;
import unnamed.ItemLists;
import unnamed.StickerBase;
import unnamed.StickerItem;
import unnamed.StickerListAdapter;
import unnamed.StickerThumbAdapter;
import unnamed.TextSticker;
import unnamed.ThemeItem;

/**
 * Shows the frame chosen in FAMILY_ImageThemeActivity (AlbumSelection.selectedPosition) over two
 * photo slots in a square canvas, with stickers and text above. Save writes the canvas to
 * <external storage>/<app_name>/<yyyyMMdd_HHmmss>.jpg and opens FAMILY_ImageSaveActivity.
 */
public class FAMILY_ImageMakerActivity extends BaseActivity implements View.OnClickListener,
        FrameAdapter.OnFrameSelectedListener, StickerListAdapter.OnStickerSelectListener,
        StickerThumbAdapter.OnThumbClickListener, FontAdapter.OnFontClickListener,
        ColorAdapter.OnColorPickListener, FAMILY_StickerView.OnStickerOperationListener {

    /**
     * Request codes that tell the gallery result apart from the crop result in onActivityResult.
     */
    public static final int REQUEST_PICK = 201;
    public static final int REQUEST_CROP = 202;

    public Activity activity = this;
    public StartAppAd startAppAd = new StartAppAd(this);
    public LinearLayout bannerLayout, stickerLayout;
    public FAMILY_SquareRelativeLayout canvasLayout;
    /**
     * Index 0 is the left slot and index 1 the right one, matching the values pickPhoto receives
     * in onClick.
     */
    public FAMILY_TouchImageView[] photoViews;
    /**
     * The slot that the picked and cropped photo goes into.
     */
    public int photoSlot;
    public ImageView frameImage;
    public FAMILY_StickerView stickerView;
    public RecyclerView frameList, stickerList, thumbList;
    public StickerListAdapter stickerListAdapter;
    public ArrayList<ThemeItem> frames = ItemLists.getFrames();
    public ArrayList<StickerItem> stickers = ItemLists.getStickers();
    public ArrayList<FontItem> fonts = ItemLists.getFonts();
    /**
     * Bitmaps of the category shown now; thumbnail positions index into this list and it is
     * replaced when the category changes.
     */
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    public EditText textInput;
    /**
     * Kept across dialogs: a new text sticker starts with the font and colour last chosen or last
     * edited.
     */
    public Typeface textTypeface = Typeface.DEFAULT;
    public int textColor = Color.BLACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_image_maker);

        bannerLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        // Checked only once, at creation; the banner does not follow later network changes.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        canvasLayout = (FAMILY_SquareRelativeLayout) findViewById(R.id.relCanvas);
        photoViews = new FAMILY_TouchImageView[]{
                (FAMILY_TouchImageView) findViewById(R.id.imgLeft),
                (FAMILY_TouchImageView) findViewById(R.id.imgRight)
        };
        frameImage = (ImageView) findViewById(R.id.imgFrame);
        // Here selectedPosition indexes frames directly, unlike the offset of one in
        // onFrameSelected.
        frameImage.setImageResource(frames.get(AlbumSelection.selectedPosition).getFrameResId());
        stickerView = (FAMILY_StickerView) findViewById(R.id.stickerView);
        stickerView.setOnStickerOperationListener(this);

        frameList = (RecyclerView) findViewById(R.id.frameList);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new FrameAdapter(this, frames));
        stickerLayout = (LinearLayout) findViewById(R.id.layStickers);
        stickerList = (RecyclerView) findViewById(R.id.stickerList);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerListAdapter = new StickerListAdapter(this, stickers);
        stickerList.setAdapter(stickerListAdapter);
        thumbList = (RecyclerView) findViewById(R.id.thumbList);
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Loads the first category so the thumbnail row is filled from the start; this needs at
        // least one sticker category.
        onStickerSelected(0);

        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        findViewById(R.id.txtFrame).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.txtText).setOnClickListener(this);
        findViewById(R.id.txtSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                pickPhoto(0);
                break;
            case R.id.imgRight:
                pickPhoto(1);
                break;
            case R.id.txtFrame:
                showPanel(frameList);
                break;
            case R.id.txtSticker:
                showPanel(stickerLayout);
                break;
            case R.id.txtText:
                showTextDialog(null);
                break;
            case R.id.txtSave:
                saveImage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The ad object sees the back press before the activity finishes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Shows one tool panel and hides the other.
     */
    public void showPanel(View panel) {
        // Any other view hides both panels.
        frameList.setVisibility(panel == frameList ? View.VISIBLE : View.GONE);
        stickerLayout.setVisibility(panel == stickerLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * The gallery's pick, then the crop screen, then the slot: see onActivityResult.
     */
    public void pickPhoto(int slot) {
        // Stored in a field because the result arrives later, through the crop screen.
        photoSlot = slot;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            AlbumSelection.selectedImagePath = getPathFromUri(data.getData());
            // The crop screen reads the path from AlbumSelection.selectedImagePath rather than
            // from an intent extra.
            startActivityForResult(new Intent(this, FAMILY_ImageCutActivity.class), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // photoSlot still holds the slot chosen in pickPhoto.
            photoViews[photoSlot].setImageBitmap(AlbumSelection.croppedBitmap);
        }
    }

    /**
     * A null cursor falls back to the URI's own path. Otherwise the "_data" column of the first
     * row is read.
     */
    public final String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        // Only the first row is read.
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return path;
    }

    /**
     * FrameAdapter's position n is frame n - 1; its back item at 0 calls onBackSelected.
     */
    @Override
    public void onFrameSelected(int position) {
        // Position 1 shows frames.get(0).
        frameImage.setImageResource(frames.get(position - 1).getFrameResId());
    }

    public void onBackSelected() {
        frameList.setVisibility(View.GONE);
    }

    /**
     * Marks the category and lists its pictures from the assets folder sticker/<label>.
     */
    @Override
    public void onStickerSelected(int position) {
        stickerListAdapter.setSelectedIndex(position);
        stickerBitmaps = ItemLists.loadBitmaps(this,
                "sticker" + File.separator + stickers.get(position).getLabel().toLowerCase(Locale.ROOT));
        thumbList.setAdapter(new StickerThumbAdapter(this, stickerBitmaps));
    }

    @Override
    public void onThumbClick(int position) {
        // Each tap adds a new sticker, centred and selected.
        stickerView.addSticker(new ImageStickerBase(new BitmapDrawable(getResources(), stickerBitmaps.get(position))));
    }

    @Override
    public void onFontClick(int position) {
        // Loads from the assets folder font/; textInput comes from the open dialog and only
        // previews the choice.
        textTypeface = Typeface.createFromAsset(getAssets(), "font" + File.separator + fonts.get(position).getFileName());
        textInput.setTypeface(textTypeface);
    }

    @Override
    public void onColorPicked(int color) {
        textColor = color;
        textInput.setTextColor(color);
    }

    @Override
    public void onStickerEdit(StickerBase sticker) {
        if (sticker instanceof TextSticker) {
            showTextDialog((TextSticker) sticker);
        }
    }

    /**
     * Asks for the words, font and colour of a new text sticker, or of the given one.
     */
    public void showTextDialog(final TextSticker editing) {
        View view = getLayoutInflater().inflate(R.layout.family_dialog_text, null);
        textInput = (EditText) view.findViewById(R.id.edtText);
        if (editing != null) {
            // The edited sticker's font and colour go into the shared fields, so OK re-applies
            // them unless the user picks others.
            textInput.setText(editing.getText());
            textTypeface = editing.getTypeface();
            textColor = editing.getTextColor();
        }
        textInput.setTypeface(textTypeface);
        textInput.setTextColor(textColor);
        RecyclerView fontList = (RecyclerView) view.findViewById(R.id.fontList);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontAdapter(this, fonts));
        RecyclerView colorList = (RecyclerView) view.findViewById(R.id.colorList);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // New adapters on every opening, bound to this activity as listener.
        colorList.setAdapter(new ColorAdapter(this, new ColorPalette()));

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // editing is captured, so OK updates that same sticker or, when null,
                        // makes a new one.
                        applyText(editing);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Empty words add nothing; the sticker cannot lay out empty text.
     */
    public void applyText(TextSticker editing) {
        String text = textInput.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        TextSticker sticker = editing != null ? editing : new TextSticker(this);
        sticker.setText(text).setTypeface(textTypeface).setTextColor(textColor).fitTextToBounds();
        if (editing == null) {
            stickerView.addSticker(sticker);
        } else {
            stickerView.invalidate();
        }
    }

    /**
     * Draws the canvas without the sticker outline into the app's folder, has the media scanner
     * add it and opens the share screen.
     */
    public void saveImage() {
        // Deselecting first keeps the outline and icons out of the saved picture.
        stickerView.clearSelection();
        // The bitmap has the layout's current size, so it must be laid out.
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        canvasLayout.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        // Names have second resolution, so two saves within one second share a name and the later
        // overwrites the earlier file.
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On a write error the save screen is not opened.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        // The save screen finds the file through this shared static field.
        AlbumSelection.savedImagePath = file.getPath();
        startActivity(new Intent(activity, FAMILY_ImageSaveActivity.class));
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
