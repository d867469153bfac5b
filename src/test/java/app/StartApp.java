package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garderio.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInBackend;

/**
 * Starts the program here: the stand-in backend on a free local port, the app's settings pointed
 * at it, and MainActivity, the manifest's launcher, under Robolectric. Once the start-up tasks
 * finish it prints the screen that shows with its visible texts and saves a picture of it to
 * target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and getBaseUrl reports the one chosen.
        StandInBackend backend = StandInBackend.start(0);
        // These are set before launch because the app reads them at start-up. All three services
        // point at the same backend.
        System.setProperty("garderio.primary.url", backend.getBaseUrl());
        System.setProperty("garderio.secondary.url", backend.getBaseUrl());
        System.setProperty("garderio.geoip.url", backend.getBaseUrl());
        try {
            MainActivity activity = AppHost.launch();
            Fragment screen = AppHost.screen(activity);
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTag() + ")");
            for (String text : AppHost.visibleTexts(decor)) {
                System.out.println("  " + text);
            }
            // The decor has a size only because launch laid it out. The NATIVE graphics mode is
            // what makes the drawing real pixels.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // The target directory must exist under the working directory, or opening the file
            // throws.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            // The backend stops even if the launch fails, which frees its port.
            backend.stop();
        }
    }
}
