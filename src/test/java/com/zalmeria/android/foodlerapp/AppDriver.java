package com.zalmeria.android.foodlerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DemoResponseProcessors;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ProcedureThreads;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.demo.DemoRepository;
import com.zalmeria.android.foodlerapp.demo.DemoRequestExecutor;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user does under Robolectric: starts screens with the intents the app builds,
 * follows the screens they start, clicks and reads what shows. Procedures run on the main looper
 * here, so idling it finishes every demo request.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs everything queued on the main looper, including demo answers and what they start. */
    public static void idle() {
        ProcedureThreads.setBackgroundExecutor(MoreExecutors.newDirectExecutorService());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Creates, starts and resumes an activity with the given intent. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ProcedureThreads.setBackgroundExecutor(MoreExecutors.newDirectExecutorService());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity that {@code from} started, which must be {@code expected} and resolve as on a device, started in turn. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertNotNull("not in the manifest: " + expected, from.getPackageManager().resolveActivity(intent, 0));
        return start(expected, intent);
    }

    /** Hands the result {@code child} finished with back to {@code parent}, as the system does. */
    public static void returnResult(Activity child, Activity parent) {
        assertTrue(child + " is not finishing", child.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Clicks a view and lets what it starts run. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The message of the dialog shown last, or null when it is gone. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the positive button of the dialog shown last. */
    public static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** The texts of the visible text views under {@code root}, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the toolbar's menu button; the drawer slides open. */
    public static void openDrawer(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        drawFrames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    /** Draws half a second of frames, as the display would, so the drawer's slide runs. */
    public static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** The first visible view under root showing exactly this text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible text, or the row holding it when the row takes the clicks. */
    public static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("no view showing " + text + " in " + visibleTexts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Clicks the visible text in an activity's window. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The demo server answering the app's requests, for a test to play another user or the server. */
    public static DemoRepository demoServer() {
        try {
            Field processors = DemoRequestExecutor.class.getDeclaredField("processors");
            processors.setAccessible(true);
            return ((DemoResponseProcessors) processors.get(
                    ZalmeriaApplication.component(RuntimeEnvironment.getApplication()).requestExecutor())).getRepository();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
