/*
 * Dialog with a wheel picker for choosing one friend or "Everyone", which reports the choice to a
 * listener when Set is pressed. The constructor builds one label per friend plus a final
 * "Everyone" label. A value-change listener keeps selectedValue in step with the picker, and
 * setSelectedFriend moves both. Set maps the index back: friends.size() or above means null for
 * everyone, and a smaller index is that friend. The picker position survives instance state saves
 * under the VALUE key.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaPickerDialog;

import java.util.List;

public class FriendPickerDialog extends ZalmeriaPickerDialog {

	public interface FriendPickerListener {
		void onFriendPicked(Friend id);
	}

	@NonNull
	private final FriendPickerListener listener;

	@NonNull
	private final NumberPicker friendPicker;

	private static final String VALUE = "VALUE";

	@NonNull
	private final List<Friend> friends;

	/**
	 * Index into the picker labels. It starts at 0, the first friend, until setSelectedFriend or
	 * the user changes it.
	 */
	private int selectedValue;

	// when a friend isn't selected, then selectedValue = friends.size()
	public FriendPickerDialog(@NonNull Context context, @NonNull List<Friend> friends, @Nullable final Friend currentUser, @NonNull FriendPickerListener listener) {
		super(context);
		this.listener = listener;
		this.friends = friends;

		setTitle(R.string.label_for);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.friendpicker_dialog, null);
		setView(view);
		friendPicker = view.findViewById(R.id.friend_picker);

		String[] vals = new String[friends.size() + 1];
		for (int i = 0 ; i < friends.size(); i++) {
			Friend friend = friends.get(i);
			String userLabel = friend.getUserLabel();
			// The current user's label gets " (You)" appended and is never shortened. Other labels
			// longer than 20 chars are cut to 17 plus an ellipsis, so a 25-char name becomes 18
			// chars.
			if (currentUser != null && currentUser.getId().equals(friend.getId())) {
				userLabel += " (You)";
			} else if (userLabel.length() > 20) {
				userLabel = userLabel.substring(0, 17) + "\u2026";
			}
			vals[i] = userLabel;
		}
		vals[vals.length-1] = "Everyone";
		setPicker(friendPicker, vals);

		NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedValue = newVal;
			}
		};
		friendPicker.setOnValueChangedListener(onValueChangeListener);
		friendPicker.setValue(selectedValue);
		setButton(DialogInterface.BUTTON_POSITIVE, "Set", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads selectedValue rather than the picker, so it relies on the change listener
				// having tracked every move.
				if (selectedValue >= friends.size()) {
					FriendPickerDialog.this.listener.onFriendPicked(null);
				} else {
					FriendPickerDialog.this.listener.onFriendPicked(friends.get(selectedValue));
				}
				dialog.dismiss();
			}
		});
		setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public FriendPickerDialog setSelectedFriend(Friend value) {
		if (value == null) {
			selectedValue = friends.size();
		} else {
			// indexOf uses Friend.equals. A friend not in the list gives -1, which the check below
			// turns into 0, the first friend.
			selectedValue = friends.indexOf(value);
		}
		if (selectedValue < 0) {
			selectedValue = 0;
		}
		friendPicker.setValue(selectedValue);
		return this;
	}

	@Override
	public Bundle onSaveInstanceState()  {
		Bundle instance = super.onSaveInstanceState();
		instance.putInt(VALUE, friendPicker.getValue());
		return instance;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// selectedValue is copied back from the picker so that Set reports the restored row.
		friendPicker.setValue(savedInstanceState.getInt(VALUE));
		selectedValue = friendPicker.getValue();
	}
}
