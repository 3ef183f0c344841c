/*
 * Runs the Screen test through JUnit from a main method and exits with 0 only when it passes. The
 * test looks up the launcher activity declared for the app's package, drives it through setup
 * under Robolectric with native graphics, and idles the main looper so posted work runs. It then
 * draws the window's decor view into a bitmap, saves start-screen.png in outDir and walks the view
 * tree printing visible texts. outDir is static because main sets it before JUnit creates the test
 * instance.
 */
package com.lannefen.gatherpieces;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric (its host here) from the manifest's launcher activity, writes a PNG of the first
 * screen to the folder given as the first argument and prints the texts it shows.
 * Run by the README's start command: mvn -q test-compile exec:exec
 */
public class StartApp {

    /**
     * Relative to the working directory unless the first argument replaces it.
     */
    static String outDir = "target";

    public static void main(String[] args) {
        if (args.length > 0) outDir = args[0];
        Result result = JUnitCore.runClasses(Screen.class);
        // JUnitCore.runClasses reports nothing itself, so failures are printed here as stack
        // traces.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.lannefen.gatherpieces");
            List<ResolveInfo> found = App.sContext.getPackageManager().queryIntentActivities(launch, 0);
            // If no launcher activity is declared for the package, get(0) throws and the test
            // fails.
            Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and makes it visible, so
            // the window has been laid out.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs the tasks the activity posted during startup, so the drawing shows their
            // effect.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The decor view's size comes from the laid-out window; a zero size would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(outDir, "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher: " + launcher.getName());
            System.out.println("Screenshot: " + png.getAbsolutePath());
            printTexts(root);
        }

        private static void printTexts(View view) {
            // isShown() is true only when the view and all its ancestors are visible and attached.
            if (view instanceof TextView && view.isShown()) {
                TextView tv = (TextView) view;
                // An empty TextView displays its hint, so the hint is printed instead, e.g. for an
                // empty input box.
                CharSequence text = tv.length() > 0 ? tv.getText() : tv.getHint();
                if (text != null && text.length() > 0) System.out.println("Text: " + text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Depth-first: a parent's text comes before its children's, in child order.
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
