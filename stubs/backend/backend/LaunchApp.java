package backend;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinorio.turkishdramas.Activities.MainActivity;
import com.brinorio.turkishdramas.R;
import com.brinorio.turkishdramas.model.AppPanel;
import com.brinorio.turkishdramas.model.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: runs the stand-in server, launches the launcher activity on a phone-sized screen,
 * waits until the home screen has loaded, prints what it shows and saves a screenshot to
 * target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** Runs the main looper, while background calls come back, until the condition holds (at most 30 s). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not reach the expected state in 30 s");
    }

    /** The names of the panels in the home screen's panel list, top to bottom (empty before the list has an adapter). */
    public static List<String> panelNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView panels = activity.findViewById(R.id.panelListView);
        List<AppPanel> panelList = ReflectionHelpers.getField(activity, "panelList");
        if (panels.getAdapter() != null && panels.getAdapter().getItemCount() == panelList.size()) {
            for (AppPanel panel : panelList) {
                names.add(panel.getPanel().getName());
            }
        }
        return names;
    }

    @Test
    public void start() throws Exception {
        BackendServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !panelNames(activity).isEmpty());

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Panels: " + panelNames(activity));
        List<String> banners = new ArrayList<>();
        for (Banner banner : ReflectionHelpers.<List<Banner>>getField(activity, "bannerList")) {
            banners.add(banner.getImages() + " -> " + banner.getLink());
        }
        ViewPager pager = activity.findViewById(R.id.bannerPager);
        System.out.println("Banners (" + pager.getAdapter().getCount() + " pages): " + banners);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
