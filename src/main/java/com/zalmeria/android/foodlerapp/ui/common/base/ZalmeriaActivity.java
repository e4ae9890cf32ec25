/*
 * Base activity that applies shared window setup on creation, tracks the screen once per fresh
 * launch, and handles the up button. When the launching intent carries a list of intents under
 * DEEP_LINK_STACK, up navigation rebuilds that task stack instead of simply going back, and back
 * on API 21+ removes the task from recents. While a support action mode is active the status bar
 * takes a dedicated colour, and the previous colour is held in a field between the start and
 * finish callbacks.
 */
package com.zalmeria.android.foodlerapp.ui.common.base;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.indexing.AppIndexingUtils;

import java.util.List;

public abstract class ZalmeriaActivity extends AppCompatActivity {

    public static final String DEEP_LINK_STACK = "deepLinkStack";
    /**
     * Colour saved when an action mode starts and put back when it finishes; it is only read or
     * written on API 21+.
     */
    private int statusBarColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A narrow activity becomes a floating window with the content behind dimmed by half. Its
        // height is the smaller of the max height and the screen height minus the margin twice:
        // for a 1920 px screen, 48 px margin and 1600 px max, min(1600, 1920 − 96) = 1600.
        if (isNarrowActivity()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                 WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);

            getWindow()
                    .setLayout(getResources().getDimensionPixelSize(R.dimen.narrow_activity_max_width),
                            Math.min(getResources().getDimensionPixelSize(R.dimen.narrow_activity_max_height),
                                    getResources().getDisplayMetrics().heightPixels -
                                    getResources().getDimensionPixelSize(R.dimen.narrow_activity_vertical_margin) * 2));
        }

        // Orientation comes from an integer resource, so it can differ per resource configuration.
        setRequestedOrientation(getResources().getInteger(R.integer.default_screen_orientation));
        AppIndexingUtils.onCreateActivity(this);

        // use a 32-bit window format
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Reads the narrow_activity boolean from the theme, false when the theme does not set it; the
     * finally block recycles the TypedArray after the return value is read.
     */
    private boolean isNarrowActivity() {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.narrow_activity});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only a fresh creation is tracked; a recreated activity, for example after rotation, has
        // saved state and is skipped.
        if (savedInstanceState == null) {
            String screenName = getScreenName();
            if (screenName != null) {
                ZalmeriaApplication.component(this).tracking().trackScreen(screenName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Navigate up to parent activity.
     * Does not place child activity on backstack if there is no parent to navigate to.
     */
    protected final void navigateUp() {
        // With a non-empty stack the first intent is flagged to reset its task, all intents are
        // added in order, this activity is closed through onBackPressed (which on API 21+ also
        // removes the task from recents), and the built stack is then started with a fade.
        // Otherwise AppCompatActivity's back handling is called directly.
        List<Intent> deepLinkStack = getDeepLinkStack();

        if (deepLinkStack != null && deepLinkStack.size() > 0) {
            TaskStackBuilder builder = TaskStackBuilder.create(this);
            deepLinkStack.get(0).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            for (Intent i : deepLinkStack) {
                builder.addNextIntent(i);
            }
            onBackPressed();
            builder.startActivities();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            super.onBackPressed();
        }
    }

    @Nullable
    private List<Intent> getDeepLinkStack() {
        return getIntent().getParcelableArrayListExtra(DEEP_LINK_STACK);
    }

    @Override
    public void onBackPressed() {
        List<Intent> deepLinkState = getDeepLinkStack();
        // Same deep-link condition as navigateUp; below API 21 finishAndRemoveTask does not exist,
        // so normal back handling is used.
        if (deepLinkState != null && !deepLinkState.isEmpty() && Build.VERSION.SDK_INT >= 21) {
            // LOLLIPOP API21 finish activity and remove from recent apps
            finishAndRemoveTask();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Nullable
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * Return a tracking screen name for this activity.
     * If null, an analytics "screen shown" event will not be generated.
     */
    @Nullable
    protected String getScreenName() {
        return null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);

        if (Build.VERSION.SDK_INT >= 21) {
            statusBarColor = getWindow().getStatusBarColor();
            getWindow().setStatusBarColor(getResources().getColor(R.color.action_mode_status_bar_background));
        }
    }

    @Override
    public void onSupportActionModeFinished(@NonNull ActionMode mode) {
        super.onSupportActionModeFinished(mode);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
