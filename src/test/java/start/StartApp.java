/*
 * Starts the backend, fixes the device location, launches one activity under Robolectric, runs its
 * main looper for about three seconds, then draws the window into a 720 by 1280 PNG and prints
 * each visible text. The "activity" property picks the activity, and "screenshot.path" picks the
 * image path. main runs this single test through JUnitCore, so the class can be started as a plain
 * program.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.solvevan.aishangjie.AppTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the backend stand-in, launches the manifest's launcher activity (or the one named by the
 * "activity" property) under Robolectric, writes target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        // Each failure's stack trace goes to standard error; the exit code is 0 only when the run
        // succeeded.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        AppTest.setDeviceLocation(39.909, 116.397, "东城区");
        String name = System.getProperty("activity", "");
        Intent intent;
        // An empty value, or one beginning with $, falls back to the manifest's launch intent.
        if (name.isEmpty() || name.startsWith("$")) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A name without a dot gets the activity package prefixed, e.g. "LoginActivity"; a
            // name with a dot is used whole.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.contains(".") ? name : "com.solvevan.aishangjie.activity." + name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        long until = System.currentTimeMillis() + 3000;
        // Idles the main looper every 20 ms for three seconds, so results posted to the main
        // thread are handled before the screen is drawn.
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 720 by 1280 so it has a size to draw
        // at.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot.path", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + cls.getSimpleName() + " -> " + path);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or else the hint in parentheses; an empty text with no hint prints
            // nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
