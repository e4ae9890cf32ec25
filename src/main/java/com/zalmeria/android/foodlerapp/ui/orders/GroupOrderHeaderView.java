/*
 * Compound view showing one user's header in a group order. Every constructor inflates the
 * grouporder_user_header layout into this view, and two setters then update the user's label and a
 * marker that shows whether the user has finished.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.GrouporderUserHeaderBinding;

public class GroupOrderHeaderView extends RelativeLayout {
    GrouporderUserHeaderBinding binding;

    public GroupOrderHeaderView(Context context) {
        super(context);
        setupUI();
    }

    public GroupOrderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI();
    }

    public GroupOrderHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupUI();
    }

    private void setupUI() {
        // Passing attachToRoot as true makes the inflated views children of this RelativeLayout;
        // the binding is kept so the setters can reach those views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.grouporder_user_header, this, true);
    }

    public void setUserLabel(String label) {
        binding.textViewUserLabel.setText(label);
    }

    public void setUserDone(boolean done) {
        // GONE rather than INVISIBLE, so a user who is not done takes up no space for the marker.
        binding.checkedTextUserFinished.setVisibility(done ? View.VISIBLE : View.GONE);
    }
}
