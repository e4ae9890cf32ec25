/*
 * Represents one menu-item selection as a JSON dictionary held by ModelObject, where every getter
 * reads a key and every setter writes one. The keys are size, choice, pick indices for extras,
 * price, instructions and three pizza topping lists (whole, left, right). Topping edits go through
 * SelectionContext: each one reads the chosen list, changes a copy and writes the whole array back
 * through setToppings. The pizza topping mode is read from its own key when present and is
 * otherwise inferred from which topping lists are filled. Parcel support rebuilds the dictionary
 * through readFromParcel.
 */
package com.zalmeria.android.foodlerapp.database.model.orders;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Selection extends ModelObject implements Parcelable {
	public Selection() {
		super();
        setDictionary(new JsonObject());
	}
	@Override
	@NonNull
	public Fid<Selection> getFid() { return FidHelper.fid(this);	}

    public Selection(Selection facts) {
        super();
        setDictionary(facts.dictionary);
    }

    @NonNull
    public PizzaToppingSelectionMode getPizzaToppingSelectionMode() {
        // With no stored mode, the mode is inferred: an empty whole list plus a filled half gives
        // HalfAndHalf (whole=[], left=["onion"]), and anything else gives Whole, including all
        // three lists empty.
        String stateName = JSONUtils.getStringOrEmptyString(dictionary, "pizzaToppingSelectionMode");
        if (StringUtils.isBlank(stateName)) {
            if (getWholePizzaToppings().isEmpty() && (getLeftPizzaToppings().size() > 0 || getRightPizzaToppings().size() > 0)) {
                return PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf;
            } else {
                return PizzaToppingSelectionMode.PizzaToppingSelectionModeWhole;
            }
        } else {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so a
            // stored value has to be one written by setPizzaToppingSelectionMode.
            return PizzaToppingSelectionMode.valueOf(stateName);
        }
    }

    public void setPizzaToppingSelectionMode(@NonNull PizzaToppingSelectionMode mode) {
        // Stored by constant name, so renaming a constant breaks the read-back of values already
        // saved.
        dictionary.addProperty("pizzaToppingSelectionMode", mode.name());
    }
	
	@NonNull
	public String getInstructions()     { return JSONUtils.getStringOrEmptyString(getDictionary(), "instructions"); }
	
	public double  getPriceAsNumber()   { return JSONUtils.getDoubleOrZero(getDictionary(), "price"); }
	@NonNull
	public MonetaryValue getPrice()        { return new MonetaryValue(getPriceAsNumber()); }
	
	@NonNull
	public String getSize()            { return JSONUtils.getStringOrEmptyString(getDictionary(), "size"); }
	public void setSize(String newSize){
		dictionary.addProperty("size", newSize);
	}
	
	@NonNull
	public String getChoice()            { return JSONUtils.getStringOrEmptyString(getDictionary(), "choice"); }
	public void setChoice(String newChoice){
		dictionary.addProperty("choice", newChoice);
	}
	
	/**
	 * Each element is read by position, and any Throwable along the way yields an empty list, so
	 * malformed data reads as no picks.
	 */
	@NonNull
	public List<Integer> getPickIndices() {
		try{
			JsonArray indices = JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "pickIndexes");
			List<Integer> list = new ArrayList<>();
			for (int i = 0; i < indices.size(); i++){
				list.add(JSONUtils.getIntegerOrZero(indices, i));
			}
			return list;
		} catch (Throwable t){
			return new ArrayList<>();
		}
	}
	/**
	 * Null removes the key entirely, while an empty iterable stores an empty array.
	 */
	public void setPickIndices(Iterable<Integer> picks){
		if (picks == null)
			dictionary.remove("pickIndexes");
		else
			dictionary.add("pickIndexes", JSONUtils.toJSONArray(picks));
	}
	
	public List<String> getLeftPizzaToppings(){
		return JSONUtils.toList(JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "left"));
	}
	public void setLeftPizzaToppings(List<String> picks){
		if (picks == null){
			dictionary.remove("left");
		} else {
			dictionary.add("left", JSONUtils.toJSONArray(picks));
		}
	}
	public List<String> getRightPizzaToppings(){
		return JSONUtils.toList(JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "right"));
	}
	public void setRightPizzaToppings(List<String> picks){
		if (picks == null){
			dictionary.remove("right");
		} else {
			dictionary.add("right", JSONUtils.toJSONArray(picks));
		}
	}
	public List<String> getWholePizzaToppings(){
		return JSONUtils.toList(JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "whole"));
	}
	public void setWholePizzaToppings(List<String> picks){
		if (picks == null){
			dictionary.remove("whole");
		} else {
			dictionary.add("whole", JSONUtils.toJSONArray(picks));
		}
	}

    /**
     * The default branch throws for a context outside the three topping lists, so callers get an
     * error rather than an empty list.
     */
    public List<String> getToppings(@NonNull SelectionContext context) {
        switch (context) {
            case SelectionContextPizzaToppingWhole:
                return getWholePizzaToppings();
            case SelectionContextPizzaToppingLeft:
                return getLeftPizzaToppings();
            case SelectionContextPizzaToppingRight:
                return getRightPizzaToppings();
            default:
                throw new IllegalArgumentException(context.name());
        }
    }
    /**
     * Toggles the topping: it is removed when already in the list and added otherwise.
     */
    public void selectTopping(String topping, @NonNull SelectionContext context) {
        if (isToppingSelected(topping, context)) {
            removeTopping(topping, context);
        } else {
            addTopping(topping, context);
        }
    }
    /**
     * Works on a copy and writes it back through setToppings, because the dictionary only changes
     * when a whole array is stored. A topping already present is not added twice.
     */
    public void addTopping(String topping, @NonNull SelectionContext context) {
        List<String> existing = new ArrayList<>(getToppings(context));
        if (!existing.contains(topping)) {
            existing.add(topping);
        }
        setToppings(existing, context);
    }
    /**
     * No default branch, so a context outside the three lists is silently ignored here, while
     * getToppings throws for it. A null list removes that key.
     */
    public void setToppings(List<String> list, @NonNull SelectionContext context) {
        switch (context) {
            case SelectionContextPizzaToppingWhole:
                setWholePizzaToppings(list);
                break;
            case SelectionContextPizzaToppingLeft:
                setLeftPizzaToppings(list);
                break;
            case SelectionContextPizzaToppingRight:
                setRightPizzaToppings(list);
                break;
        }
    }
    /**
     * List.remove drops only the first match. An absent topping still rewrites the unchanged list.
     */
    public void removeTopping(String topping, @NonNull SelectionContext context) {
        List<String> existing = new ArrayList<>(getToppings(context));
        existing.remove(topping);
        setToppings(existing, context);
    }

    /**
     * Size and choice match on the text, ignoring case and index. Extras match only on index, so
     * with pickIndexes [0, 2], index 2 is selected whatever the choice text is.
     */
    public boolean isChoiceSelected(String choice, int index, Option.OptionType type) {
        switch (type) {
            case OptionTypeSize:
                return getSize().equalsIgnoreCase(choice);
            case OptionTypeChoice:
                return getChoice().equalsIgnoreCase(choice);
            case OptionTypeExtra:
                return getPickIndices().contains(index);
            default:
                throw new IllegalArgumentException(type.name());
        }
    }
    public boolean isToppingSelected(String topping, @NonNull SelectionContext context) {
        List<String> existing = getToppings(context);
        return existing.contains(topping);
    }

	@Override
	public String toString(){
		return dictionary.toString();
	}
	
	/**
	 * setDictionary is not called here, so the dictionary is whatever readFromParcel restores.
	 */
	private Selection(Parcel in) { readFromParcel(in); }
	public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
		public Selection createFromParcel(Parcel in) { return new Selection(in); }

		public Selection[] newArray(int size) { return new Selection[size]; }
	};

    public static enum PizzaToppingSelectionMode {
        PizzaToppingSelectionModeWhole,
        PizzaToppingSelectionModeHalfAndHalf
    }

    public static enum SelectionContext {
        SelectionContextPizzaToppingWhole,
        SelectionContextPizzaToppingLeft,
        SelectionContextPizzaToppingRight
    }


}
