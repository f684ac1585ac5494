package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.school.home.HomeActivity;
import com.ralbezo.school.util.loginuserdata.LoginUserPreference;
import com.school.lfjc_uppal.onlineexam.view.ExamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric against the stand-in server.
 * -Dscreen=home|sent|exam (with -DexamId, -DexamName, -DexamTime in minutes), -Dclicks=id,id taps
 * the first shown view of each id name; after each step it prints the visible views and writes
 * target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer();
        System.setProperty("school.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        LoginUserPreference.getInstance(context).setUserId(System.getProperty("userId", "42"));
        String screen = System.getProperty("screen", "home");
        Class<? extends Activity> screenClass = screen.equals("exam") ? ExamActivity.class : HomeActivity.class;
        Intent intent = screen.equals("exam")
                ? new Intent(context, ExamActivity.class).putExtra("examId", System.getProperty("examId", "7"))
                .putExtra("examName", System.getProperty("examName", "Maths test"))
                .putExtra("examTime", Integer.parseInt(System.getProperty("examTime", "30")))
                : new Intent(context, HomeActivity.class).putExtra("from", screen.equals("sent") ? "sent_messages" : "home");
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        settle();
        show(activity, 0);
        int step = 1;
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (!id.isEmpty()) {
                View view = firstShown(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                System.out.println(view == null ? "== no shown view " + id : "== tap " + id);
                if (view == null) {
                    continue;
                }
                view.performClick();
                settle();
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    System.out.println("== started " + started + " " + started.getExtras());
                }
                show(activity, step++);
            }
        }
        server.stop();
    }

    /** Lets the main thread run while the network answers. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle() + ", step " + step);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // starts the images' cross-fades, which end before the second draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen-" + step + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first shown view with the id: feed cards repeat their ids, and hide the views of the other card kinds. */
    private static View firstShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstShown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0xFFFFFF ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
