/*
 * Resolves the launch intent from the package manager and builds that activity at a fixed 360x640
 * dp xhdpi configuration. It checks that each of the three start buttons has a visible label
 * beside it, then renders the whole window to a PNG screenshot.
 */
package dual.direction.familydualphotoframe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dual.direction.familydualphotoframe.FAMILY_ui.FAMILY_StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the manifest's launcher activity and writes
 * target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest extends AppTest {
    @Test
    public void startScreenShowsItsThreeButtons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // visible() attaches the window, so the decor view has a laid-out size to draw.
        Activity activity = Robolectric.buildActivity(FAMILY_StartActivity.class, launch).setup().visible().get();
        assertEquals(FAMILY_StartActivity.class.getName(), launch.getComponent().getClassName());
        int[] ids = {R.id.layStart, R.id.layShare, R.id.layRate};
        String[] words = {"Start", "My Creations", "Rate"};
        for (int i = 0; i < ids.length; i++) {
            View button = activity.findViewById(ids[i]);
            // The label is taken as the second child of each button's parent, so the layout must
            // keep that sibling order.
            TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
            assertEquals(words[i], word.getText().toString());
            assertEquals(View.VISIBLE, word.getVisibility());
        }
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out pixel size; xhdpi doubles the dp dimensions, e.g. 360 dp
        // wide becomes 720 px.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory of the test run.
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
