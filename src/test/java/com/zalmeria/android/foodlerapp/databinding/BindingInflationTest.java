/*
 * Checks the generated data-binding mapper against every layout it lists, and checks a few live
 * bindings, inside a Robolectric activity built under the app theme. The first test scans the
 * mapper's Java source with a regex to pair each layout name with the binding class its case
 * returns. It then uses reflection to check the tag-to-layout lookup, inflates each layout, checks
 * that its view fields are filled, and lays it out at a fixed size. Failures are collected instead
 * of thrown, so one run reports every broken layout. The second test sets variables and reads the
 * values back from their views.
 */
package com.zalmeria.android.foodlerapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmeria.android.foodlerapp.BR;
import com.zalmeria.android.foodlerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every layout that DataBinderMapper names inflates, under the app's theme, into the binding class
 * it maps to, and bound variables show in their views.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    /**
     * A relative path resolves against the test JVM's working directory, so the test must run from
     * the module root or readAllBytes throws before any layout is checked.
     */
    private static final String MAPPER_SOURCE = "src/main/java/android/databinding/DataBinderMapper.java";
    /**
     * Group 1 captures the layout name after R.layout. and group 2 the class whose static bind the
     * case returns; only cases written as an opening brace followed directly by that one return
     * statement match.
     */
    private static final Pattern CASE = Pattern.compile(
            "case com\\.zalmeria\\.android\\.foodlerapp\\.R\\.layout\\.(\\w+): \\{\\s*"
                    + "return ([\\w.]+)\\.bind\\(view, bindingComponent\\);");

    private AppCompatActivity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the unstarted activity, so it is in place before setup runs onCreate
        // and layouts that read theme attributes can resolve them.
        controller.get().setTheme(R.style.Theme_Zalmeria);
        activity = controller.setup().get();
        // One shared parent supplies layout params to every inflation and is emptied after each
        // layout, so views from one case never affect the next measure.
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        String source = new String(Files.readAllBytes(Paths.get(MAPPER_SOURCE)), StandardCharsets.UTF_8);
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Object mapper = mapperClass.getDeclaredConstructor().newInstance();
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        // setAccessible lets the test call the declared lookups directly, whatever their access
        // level.
        getLayoutId.setAccessible(true);
        Method convertBrIdToString = mapperClass.getDeclaredMethod("convertBrIdToString", int.class);
        convertBrIdToString.setAccessible(true);

        List<String> failures = new ArrayList<>();
        int layouts = 0;
        Matcher m = CASE.matcher(source);
        while (m.find()) {
            layouts++;
            String name = m.group(1);
            String expected = m.group(2);
            try {
                // The id comes from the R.layout field of the same name; a name in the mapper with
                // no such field throws NoSuchFieldException, which the catch records.
                int layoutId = R.layout.class.getField(name).getInt(null);
                // The tag a generated layout root carries; for a layout named item_row this gives
                // layout/item_row_0.
                String tag = "layout/" + name + "_0";
                // Boxing and calling equals also flags a null return from the reflective call, not
                // only a different id.
                if (!Integer.valueOf(layoutId).equals(getLayoutId.invoke(mapper, tag))) {
                    failures.add(name + ": getLayoutId(\"" + tag + "\") is not R.layout." + name);
                }
                // attachToParent is false, so the root is not added yet; it is attached later for
                // the layout pass.
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, parent, false);
                if (binding == null || !binding.getClass().getName().equals(expected)) {
                    failures.add(name + ": got " + (binding == null ? null : binding.getClass().getName())
                            + ", expected " + expected);
                    // The field checks need the expected class, so a mismatch skips them; finally
                    // still clears the parent.
                    continue;
                }
                // A View or nested-binding field left null means the layout has no view with that
                // id or include.
                for (Field field : binding.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    if ((View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType())) && field.get(binding) == null) {
                        failures.add(name + ": " + field.getName() + " is not in the layout");
                    }
                }
                // Evaluates the binding expressions now instead of on the next frame, so one that
                // throws with unset variables lands in the catch for this layout.
                binding.executePendingBindings();
                // A binding_N tag still present after binding is reported as a view that no field
                // of the binding took.
                String unclaimed = unclaimedBindingTag(binding.getRoot());
                if (unclaimed != null) {
                    failures.add(name + ": no slot of the binding holds the view tagged " + unclaimed);
                }
                parent.addView(binding.getRoot());
                // A full measure and layout pass at a fixed 1080 by 1920 runs each view's
                // onMeasure and onLayout, so views that fail only during layout are caught too.
                parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                parent.layout(0, 0, 1080, 1920);
            } catch (Throwable t) {
                failures.add(name + ": " + describe(t));
            } finally {
                // This runs on every path, including the continue, so each layout starts with an
                // empty parent.
                parent.removeAllViews();
            }
        }
        for (Field field : BR.class.getFields()) {
            // Every public BR id must convert back to the name of its own field.
            Object brName = convertBrIdToString.invoke(mapper, field.getInt(null));
            if (!field.getName().equals(brName)) {
                failures.add("BR." + field.getName() + ": convertBrIdToString gives " + brName);
            }
        }
        // Guards against the regex matching nothing, which would otherwise pass with zero
        // failures.
        assertTrue("no layouts read from " + MAPPER_SOURCE, layouts > 100);
        assertTrue(failures.size() + " failures over " + layouts + " layouts:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    @Test
    public void boundVariablesShowInTheirViews() {
        SearchButtonBinding search = SearchButtonBinding.inflate(LayoutInflater.from(activity), parent, false);
        search.setHint("Search restaurants");
        // Pushes the hint into searchEditText now, instead of on the next frame.
        search.executePendingBindings();
        assertEquals("Search restaurants", search.searchEditText.getHint().toString());

        DeliveryAddressBinding address = DeliveryAddressBinding.inflate(LayoutInflater.from(activity), parent, false);
        // setVariable by BR id goes through the generic path; later the typed setters are used on
        // the same binding.
        address.setVariable(BR.errorMessage, "Outside the delivery area");
        address.setVariable(BR.enabled, false);
        address.executePendingBindings();
        assertEquals(View.VISIBLE, address.error.getVisibility());
        assertEquals("Outside the delivery area", address.error.getText().toString());
        // With enabled false, the text takes the disabled colour.
        assertEquals(ContextCompat.getColor(activity, R.color.disabled_material_black_text),
                address.text.getCurrentTextColor());

        address.setErrorMessage(null);
        address.setEnabled(true);
        address.executePendingBindings();
        // A null error message hides the error view with GONE, not INVISIBLE.
        assertEquals(View.GONE, address.error.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.material_black_text), address.text.getCurrentTextColor());
    }

    /** A "binding_N" tag left on a view under {@code view}, or null. */
    private static String unclaimedBindingTag(View view) {
        // A depth-first search that checks the view before its children and returns the first
        // matching tag.
        if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("binding_")) {
            return (String) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String tag = unclaimedBindingTag(((ViewGroup) view).getChildAt(i));
                if (tag != null) {
                    return tag;
                }
            }
        }
        return null;
    }

    /** The throwable, its causes and the root cause's first frame in the app's or binding code. */
    private static String describe(Throwable t) {
        StringBuilder s = new StringBuilder();
        Throwable root = t;
        // Walks the cause chain, appending each link in turn; root ends as the deepest cause.
        for (Throwable c = t; c != null; c = c.getCause()) {
            s.append(c.getClass().getSimpleName()).append(": ").append(c.getMessage()).append(" | ");
            root = c;
        }
        // Only the first app or binding frame is appended, so the report points at app or
        // generated code and not at framework frames.
        for (StackTraceElement e : root.getStackTrace()) {
            if (e.getClassName().startsWith("com.zalmeria") || e.getClassName().startsWith("android.databinding")) {
                s.append("at ").append(e);
                break;
            }
        }
        return s.toString();
    }
}
