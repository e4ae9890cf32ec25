/*
 * Gives typed access to the views of the order_completed layout and keeps one nested rate-app
 * binding in step with it. The static block builds two tables: the include table and the
 * view-ID-to-slot table. The constructor passes both to mapBindings, which returns a 22-slot
 * array, and then casts each slot into a public field. mDirtyFlags records pending work.
 * invalidateAll sets it and forwards to the nested binding, a change reported by the nested
 * binding ORs in a bit, and executeBindings clears it and runs the nested binding. Callers get an
 * instance through the static inflate and bind helpers, and bind checks the root's tag first.
 */
package com.zalmeria.android.foodlerapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public class OrderCompletedBinding extends ViewDataBinding {
    /**
     * Built once in the static block and shared by every instance. The constructor hands both
     * tables to mapBindings.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView contactRestaurant;
    public final TextView earnedBucks;
    public final LinearLayout earnedBucksContainer;
    public final TextView earnedPoints;
    public final Button feedback;
    public final LinearLayout goldEarned;
    public final TextView haveBucks;
    public final TextView havePoints;
    public final LoadingLayout loadingLayout;
    /**
     * Host view at slot 1 that holds the included rate-app layout. It is not in the ID table, so
     * this private field is the only direct reference to it.
     */
    private final LinearLayout mboundView1;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll overwrites it with
     * 2. Value 1 marks a change reported by rate, and value 2 marks a full invalidation.
     */
    private long mDirtyFlags = -1;
    public final TextView orderHeaderTitle;
    public final TextView orderTime;
    public final LinearLayout pointsDescHolder;
    public final LinearLayout punchcard;
    public final ProgressBar punchcardProgress;
    public final TextView punchcardText;
    public final OrderCompleteRateAppBinding rate;
    public final TextView registerText;
    public final ImageView restaurantLogo;
    public final LinearLayout signUp;
    public final TextView signUpReason;
    public final Button viewOrderDetails;

    static {
        // The size 22 is the highest slot (21) plus one. Slot 1 holds one include of
        // order_complete_rate_app, and its binding lands in slot 2. Adding a view to the layout
        // means changing this count, the count passed to mapBindings and the indexes in the
        // constructor together.
        sIncludes = new IncludedLayouts(22);
        sIncludes.setIncludes(1, new String[]{"order_complete_rate_app"}, new int[]{2}, new int[]{R.layout.order_complete_rate_app});
        // Slots 0 to 2 are not listed because they are the root, the include host and the include.
        // All other slots from 3 to 21 are keyed by view ID here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_header_title, 3);
        sViewsWithIds.put(R.id.order_time, 4);
        sViewsWithIds.put(R.id.view_order_details, 5);
        sViewsWithIds.put(R.id.punchcard, 6);
        sViewsWithIds.put(R.id.restaurant_logo, 7);
        sViewsWithIds.put(R.id.punchcard_text, 8);
        sViewsWithIds.put(R.id.punchcard_progress, 9);
        sViewsWithIds.put(R.id.earned_bucks_container, 10);
        sViewsWithIds.put(R.id.earned_bucks, 11);
        sViewsWithIds.put(R.id.have_bucks, 12);
        sViewsWithIds.put(R.id.gold_earned, 13);
        sViewsWithIds.put(R.id.pointsDescHolder, 14);
        sViewsWithIds.put(R.id.earned_points, 15);
        sViewsWithIds.put(R.id.have_points, 16);
        sViewsWithIds.put(R.id.sign_up, 17);
        sViewsWithIds.put(R.id.register_text, 18);
        sViewsWithIds.put(R.id.sign_up_reason, 19);
        sViewsWithIds.put(R.id.contact_restaurant, 20);
        sViewsWithIds.put(R.id.feedback, 21);
    }

    public OrderCompletedBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields. Local field 0 is rate, which is why
        // onFieldChange handles only id 0.
        super(bindingComponent, root, 1);
        // The returned array is indexed by slot. A cast below throws ClassCastException if the
        // layout puts a different view type at that slot.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.contactRestaurant = (TextView) bindings[20];
        this.earnedBucks = (TextView) bindings[11];
        this.earnedBucksContainer = (LinearLayout) bindings[10];
        this.earnedPoints = (TextView) bindings[15];
        this.feedback = (Button) bindings[21];
        this.goldEarned = (LinearLayout) bindings[13];
        this.haveBucks = (TextView) bindings[12];
        this.havePoints = (TextView) bindings[16];
        this.loadingLayout = (LoadingLayout) bindings[0];
        this.loadingLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.orderHeaderTitle = (TextView) bindings[3];
        this.orderTime = (TextView) bindings[4];
        this.pointsDescHolder = (LinearLayout) bindings[14];
        this.punchcard = (LinearLayout) bindings[6];
        this.punchcardProgress = (ProgressBar) bindings[9];
        this.punchcardText = (TextView) bindings[8];
        this.rate = (OrderCompleteRateAppBinding) bindings[2];
        // Registers rate as a child, so its changes reach onFieldChange as local field 0 and
        // executeBindings can drive it.
        setContainedBinding(this.rate);
        this.registerText = (TextView) bindings[18];
        this.restaurantLogo = (ImageView) bindings[7];
        this.signUp = (LinearLayout) bindings[17];
        this.signUpReason = (TextView) bindings[19];
        this.viewOrderDetails = (Button) bindings[5];
        // Stores this binding on the root, so DataBindingUtil can later return it for that view.
        setRootTag(root);
        // Marks everything pending and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Replaces the flags with 2 rather than ORing, which drops any pending change bit. It then
     * invalidates rate so both rebind on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.rate.invalidateAll();
        requestRebind();
    }

    /**
     * The lock is released before rate is asked. The result is true if either this binding's flags
     * or rate's own pending state is nonzero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.rate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variable id is accepted. Every call returns false, so a caller's variable is rejected.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRate((OrderCompleteRateAppBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks this binding dirty. For example, flags 0 become 1, hasPendingBindings
     * turns true, and returning true asks for a rebind. Any other id returns false and leaves the
     * flags alone.
     */
    private boolean onChangeRate(OrderCompleteRateAppBinding Rate, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Reading and clearing under the lock means a change arriving during the pass sets a bit again
     * for the next pass. Rate's pending work is then run as part of this pass.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.rate);
    }

    public static OrderCompletedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderCompletedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (OrderCompletedBinding) DataBindingUtil.inflate(inflater, R.layout.order_completed, root, attachToRoot, bindingComponent);
    }

    public static OrderCompletedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and unattached, then goes through bind, so the tag check applies.
     */
    public static OrderCompletedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.order_completed, null, false), bindingComponent);
    }

    public static OrderCompletedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root's tag must equal "layout/order_completed_0". Any other tag, including null, throws
     * a RuntimeException naming the actual tag instead of casting the wrong views.
     */
    public static OrderCompletedBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/order_completed_0".equals(view.getTag())) {
            return new OrderCompletedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
