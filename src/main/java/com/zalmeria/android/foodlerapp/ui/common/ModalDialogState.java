/*
 * Describes, as a value, which dialog ModalDialogFragment should show or whether it should close
 * one. The constructor is private, so the only subclasses are the anonymous ones built by Factory,
 * and each of them forwards its captured arguments to exactly one ModalDialogContract method when
 * apply is called.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class ModalDialogState implements UnionType<ModalDialogContract> {
	private ModalDialogState() {}
	
	/**
	 * An enum with no constants cannot be instantiated, so it serves only as a holder for the
	 * static factory methods.
	 */
	public static enum Factory {;
		@NonNull 
		public static ModalDialogState loading(final @Nullable Runnable onDismissListener) {
			return new ModalDialogState() {
				@Override
				public void apply(@NonNull ModalDialogContract contract) {
					contract.showLoading(onDismissListener);
				}				
			};
		}
		
		@NonNull 
		public static ModalDialogState message(final @NonNull String text, final @Nullable Runnable onDismissListener) {
			return new ModalDialogState() {
				@Override
				public void apply(@NonNull ModalDialogContract contract) {
					contract.showMessage(text, onDismissListener);
				}				
			};
		}
		
		@NonNull 
		public static ModalDialogState error(final @NonNull Throwable err, final @Nullable Runnable onDismissListener) {
			return new ModalDialogState() {
				@Override
				public void apply(@NonNull ModalDialogContract contract) {
					contract.showError(err, onDismissListener);
				}				
			};
		}
		
		@NonNull 
		public static ModalDialogState dismissed() {
			return new ModalDialogState() {
				@Override
				public void apply(@NonNull ModalDialogContract contract) {
					contract.dismiss();
				}				
			};
		}
	}
}
