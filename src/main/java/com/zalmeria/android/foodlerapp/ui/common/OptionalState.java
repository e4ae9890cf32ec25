/*
 * Represents a value that is either empty or present, as a union that can be read with get() or
 * dispatched with apply to onEmpty or onPresent. The constructor is private, so only the shared
 * empty instance and the instances made by present exist.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.user.User;

public abstract class OptionalState<T> implements UnionType<OptionalState.OptionalObserver<T>> {
	public interface OptionalObserver<T>{
		void onEmpty();
		void onPresent(@NonNull T t);
	}

	private OptionalState() {}

	@Nullable
	public abstract T get();

	@NonNull
	private static final OptionalState EMPTY = new OptionalState<Object>() {
		@Nullable
		@Override
		public Object get() {
			return null;
		}

		@Override
		public void apply(@NonNull OptionalObserver contract) {
			contract.onEmpty();
		}
	};

	@NonNull
	@SuppressWarnings("unchecked")
	public static <T> OptionalState<T> empty() {
		// The unchecked cast is harmless because EMPTY's get() always returns null and apply only
		// calls onEmpty.
		return (OptionalState<T>)

		EMPTY;
	}

	@NonNull
	public static <T> OptionalState<T> present(final @NonNull T t) {
		return new OptionalState<T>() {
			@Override
			public T get() {
				return t;
			}

			@Override
			public void apply(@NonNull OptionalObserver<T> contract) {
				contract.onPresent(t);
			}
		};
	}

	@NonNull
	public static OptionalState<User> of(final @Nullable User user) {
		// A null user maps to empty, and any other user maps to present.
		return user == null
				? empty()
				: present(user);
	}

}
