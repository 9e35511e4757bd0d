/*
 * Runs as a single test. The first loop polls the main looper for up to five seconds until
 * EntryActivity starts something. The second builds each started activity from its intent in turn.
 * The last screen is then rendered with native graphics.
 */
package in.nic.eci.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import in.nic.eci.cs.ui.EntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stub server, launches ECIApp and EntryActivity,
 * follows every activity the app starts, then names the screen it reaches and writes a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(EntryActivity.class).setup().visible().get();
        Intent next;
        // If nothing is started within 5000 ms, next stays null and the entry screen itself is
        // captured.
        long end = System.currentTimeMillis() + 5000;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An intent without a component ends the chase. Later screens are checked once right after
        // setup, with no waiting.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().visible().get();
            next = shadowOf(screen).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView();
        // A view that was never laid out has zero size, so 320 by 470 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory.
        File out = new File("target/screen-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + out.getPath() + ")");
    }
}
