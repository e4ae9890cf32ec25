/*
 * Tracks multi-selection over a set of selectable items and publishes a new SelectionState through
 * a PersistentDataSubject after each change. Selection mode starts either explicitly through
 * beginSelecting or implicitly through a long click. Implicit mode ends when the last item is
 * deselected, while explicit mode stays on.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SelectionHelper<T> {
	private boolean selectionMode = false;
	/**
	 * Distinguishes mode entered with beginSelecting from mode entered by a long click; only the
	 * long-click kind ends by itself when the selection empties.
	 */
	private boolean explicitlyEnteredSelectionMode = false;
	@NonNull private final Set<T> selectedItems;
	@NonNull private final Set<T> selectableItems;
	@NonNull private final PersistentDataSubject<SelectionState<T>> state;

	public SelectionHelper() {
		selectedItems = new HashSet<>();
		selectableItems = new HashSet<>();
		state = new PersistentDataSubject<>();
	}

	public boolean consumeClick(T item) {
		if (selectionMode && selectableItems.contains(item)) {
			if (selectedItems.remove(item)) {
				// Example: a long click on A with the mode off selects A; a click on A then
				// removes it, leaving the set empty, so the implicit mode turns off.
				if (selectedItems.isEmpty() && !explicitlyEnteredSelectionMode) {
					selectionMode = false;
				}
			} else {
				selectedItems.add(item);
			}

			publishSelectionState();
			return true;
		} else {
			return false;
		}
	}

	public boolean consumeLongClick(T item) {
		if (selectableItems.contains(item)) {
			if (!selectionMode) {
				// Entering the mode through a long click marks it as implicit; a long click while
				// the mode is already on keeps the current kind and toggles the item like a click.
				explicitlyEnteredSelectionMode = false;
			}
			selectionMode = true;
			return consumeClick(item);
		} else {
			return false;
		}
	}

	@NonNull 
	public DataSubject<SelectionState<T>> getSelectionState() {
		return state;
	}

	@NonNull 
	public Set<T> getSelected() {
		// Returns the live set, so changing it directly publishes no new state.
		return selectedItems;
	}

	public void clear() {
		boolean wasSelecting = selectionMode;
		selectionMode = false;
		// filter with an empty set removes every selected item and publishes the result itself
		// when anything was removed; otherwise a state is published only if the mode was on.
		if (filter(Collections.<T>emptySet()) == false && wasSelecting) {
			publishSelectionState();
		}
	}

	public void setSelectableItems(@NonNull Collection<T> selectableItems) {
		this.selectableItems.clear();
		this.selectableItems.addAll(selectableItems);

		// Selected items that are no longer selectable are dropped; if none were dropped, a state
		// is still published because the selectable set changed.
		if (filter(this.selectableItems) == false) {
			publishSelectionState();
		}
	}

	private boolean filter(@NonNull Set<T> selectableItems) {
		// retainAll returns true only when something was removed.
		if (selectedItems.retainAll(selectableItems)) {
			if (selectionMode && selectedItems.isEmpty() && !explicitlyEnteredSelectionMode) {
				selectionMode = false;
			}
			publishSelectionState();
			return true;
		} else {
			return false;
		}
	}

	private void publishSelectionState() {
		state.setData(new SelectionState<>(selectionMode, selectedItems, selectableItems, explicitlyEnteredSelectionMode));
	}

	public void beginSelecting() {
		if (!selectionMode) {
			selectionMode = true;
			explicitlyEnteredSelectionMode = true;
			publishSelectionState();
		}
	}

	public static class SelectionState<T> {
		public final boolean selecting;
		@NonNull public final Set<T> selected;
		@NonNull public final Set<T> selectable;
		public final boolean explicitlyEnteredSelectionMode;

		public SelectionState(boolean selecting, @NonNull Set<T> selected, @NonNull Set<T> selectable, boolean explicitlyEnteredSelectionMode) {
			this.selecting = selecting;
			// The selected set is wrapped in a read-only view of the helper's own set, so later
			// changes show through; the selectable set is passed as it is.
			this.selected = Collections.unmodifiableSet(selected);
			this.selectable = selectable;
			this.explicitlyEnteredSelectionMode = explicitlyEnteredSelectionMode;
		}

		public static <T> SelectionState<T> empty() {
			return new SelectionState<T>(false, Collections.<T>emptySet(), Collections.<T>emptySet(), false);
		}
	}
}
