/*
 * Robolectric test that launches MainActivity, checks the home page's widgets and its three built
 * pages, then draws each page to a PNG. NATIVE graphics mode makes the drawing produce real
 * pixels, which the pictures need.
 */
package com.drasavik.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drasavik.tiktok.Fragments.DashboardFragment;
import com.drasavik.tiktok.Fragments.DownloadedFragment;
import com.drasavik.tiktok.Fragments.FragmentHowToUse;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.myapp.MainActivity;
import com.prisha.videodownloaderfortiktok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app starts as Android starts it, and leaves a picture of each page in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheHomePageWithThreePages() throws Exception {
        // setup() runs create, start, resume and visible, so the layout is attached and measured.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything still queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric builds the application class named in the manifest, so this checks that the
        // class is BaseApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        assertEquals(0, MainActivity.pager.getCurrentItem());
        for (int id : new int[]{R.id.post_url, R.id.btnPaste, R.id.search_image, R.id.open_tiktok, R.id.open_allinone}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // All three fragments exist although only page 0 shows, because MainActivity keeps two
        // pages offscreen.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof DashboardFragment);
        assertTrue(pages.get(1) instanceof DownloadedFragment);
        assertTrue(pages.get(2) instanceof FragmentHowToUse);

        for (int page = 0; page < 3; page++) {
            activity.setPagerItem(page);
            // One simulated second lets the pager finish changing page before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Relative to the test's working directory, one file per page: page-0.png to
            // page-2.png.
            File png = new File("target/page-" + page + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(png.length() > 0);
        }
    }
}
