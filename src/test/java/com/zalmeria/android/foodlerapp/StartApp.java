/*
 * Starts the app from its launcher entry under Robolectric and reports where it ends up. The
 * MAIN/LAUNCHER intent is resolved through the package manager to a concrete class, and each
 * activity is started through AppDriver.start. The loop then keeps following the intent the
 * current screen started until a screen starts nothing. The final screen's visible texts are
 * printed, and its decor view is drawn into a PNG.
 */
package com.zalmeria.android.foodlerapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command: {@code mvn -q test -Dtest=StartApp}. Robolectric plays the host: it starts
 * the app's launcher activity with the MAIN/LAUNCHER intent, starts each activity the app asks
 * for in turn, then prints the visible texts of the screen reached and saves it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // The explicit class is needed because startActivity reads the class name from the
        // intent's component, which stays null while the intent names only an action, a category
        // and a package.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity screen = startActivity(launcher);
        Intent next;
        // Each pass takes the intent the current screen started and moves on to that screen, so
        // only the first screen that starts nothing is reported.
        while ((next = Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
            screen = startActivity(next);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(root)) {
            System.out.println(text);
        }
        File png = save(root, new File("target/start.png"));
        System.out.println("Saved " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // The unchecked cast relies on the component naming an Activity subclass. Class.forName
        // throws ClassNotFoundException when the named class is not on the classpath.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return AppDriver.start(type, intent);
    }

    private static File save(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the target directory when it is absent so that FileOutputStream can open
        // the file. The quality value 100 is ignored for PNG, which is lossless.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
