/*
 * Shared Robolectric base for the app's screen tests. Before each test it registers the media
 * content provider, grants both storage permissions and fixes the app folder under external
 * storage. Static helpers then open activities, drain the main looper, lay out list rows, build
 * multi-touch events and write solid-colour JPEGs that subclasses compare with a tolerance.
 */
package dual.direction.familydualphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlbumSelection;

/** Shared set-up: the media store stand-in, storage permission, and small helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public File appFolder;

    @Before
    public void setUpApp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AlbumSelection.storagePermissions);
        appFolder = new File(Environment.getExternalStorageDirectory(), "Family Dual Photo Frame");
    }

    public static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, resume and visible, so views are attached when the activity
        // is returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    public static Intent next(Activity activity) {
        // Removes the intent from the queue, so each call yields the next started one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        // Runs every task already due, so work posted by a click finishes before assertions read
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static View item(RecyclerView list, int position) {
        // Rows exist only after measure and layout, so the list is laid out at a fixed 480x800
        // before the holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A touch event with one pointer per x, y pair; the pointer's index goes into the action. */
    public static boolean touch(View view, int action, float... xy) {
        // Values are taken in pairs; an odd trailing value is dropped by the integer division,
        // e.g. five values make two pointers.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times and the remaining fields are 0 and x and y precision are 1; any pointer index must
        // already be folded into the action.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A photo: left half the first colour, right half the second. */
    public static Bitmap photo(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        // The second fill reaches only the columns from width/2 onward, e.g. a 400-wide photo
        // splits at column 200.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        return bitmap;
    }

    public static File jpeg(File folder, String name, int color) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(40, 40, color, color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** True when the two colours differ by at most 40 in each channel (JPEG loss). */
    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 40
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 40;
    }
}
