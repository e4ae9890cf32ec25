/*
 * Plain data holder for one option choice on an ordered item: the picked values, size and choice
 * indexes, the option kind, and pizza toppings split into whole, left and right halves, with a
 * flag for half-pizza mode.
 */
package com.zalmeria.android.foodlerapp.database.model.orders;

import java.util.List;

public class FDRSelection {
	public List<String> picks;
	public int size;
	public int choice;
	public int optionIndex;
	public FDROptionType optionType;
	public List<String> wholePizzaToppings;
	public List<String> leftPizzaToppings;
	public List<String> rightPizzaToppings;
	public boolean isHalfPizzaSelectionMode;
	public static enum FDROptionType {
		FDROptionTypeUnknown,
		FDROptionTypeSize,
		FDROptionTypeChoice,
		FDROptionTypeExtra,
		FDROptionTypePizza
	}
}
