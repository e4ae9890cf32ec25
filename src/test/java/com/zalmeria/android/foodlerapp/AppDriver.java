package com.zalmeria.android.foodlerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ProcedureThreads;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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

    /** The next activity that {@code from} started, which must be {@code expected}, started in turn. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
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
}
