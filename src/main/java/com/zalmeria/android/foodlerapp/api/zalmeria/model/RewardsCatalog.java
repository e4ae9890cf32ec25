/*
 * Rewards catalog laid out as categories, each category listing rewards, and each reward offering
 * option items. Reward and OptionItem implement Parcelable so Android can pass them between
 * components. Each writes its fields in a fixed order, and its Parcel constructor reads them back
 * in that same order. Category holds rewards but is not itself Parcelable.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

import java.util.List;

public class RewardsCatalog {

    public List<Category> categories;

    public static class Reward implements Parcelable {
        public String id;
        public String listName;
        public String listSummary;
        public String description;

        public ZalmeriaScalableImageUrl fullListImageUrl;

        public ZalmeriaScalableImageUrl fullImageUrl;

        public String name;
        public boolean deliveryAddressRequired;

        public String optionId;
        public String optionLabel;

        public List<OptionItem> optionItems;

        public Reward() {
        }

        /**
         * Reads must follow writeToParcel exactly: id, listName, listSummary, fullListImageUrl,
         * name, description, fullImageUrl, the flag byte, optionId, optionLabel, optionItems.
         * Adding, removing or reordering a field on only one side shifts every later read onto the
         * wrong value.
         */
        protected Reward(Parcel in) {
            this.id = in.readString();
            this.listName = in.readString();
            this.listSummary = in.readString();
            this.fullListImageUrl = (ZalmeriaScalableImageUrl) in.readParcelable(OptionItem.class.getClassLoader());
            this.name = in.readString();
            this.description = in.readString();
            this.fullImageUrl = (ZalmeriaScalableImageUrl) in.readParcelable(OptionItem.class.getClassLoader());
            // The boolean travels as one byte: 1 means true and 0 means false, and any nonzero
            // byte reads back as true.
            this.deliveryAddressRequired = in.readByte() != 0;
            this.optionId = in.readString();
            this.optionLabel = in.readString();
            // Pairs with writeList in writeToParcel. The list is rebuilt with OptionItem's class
            // loader so its elements can be recreated.
            this.optionItems = in.readArrayList(OptionItem.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.listName);
            dest.writeString(this.listSummary);
            dest.writeParcelable(this.fullListImageUrl, 0);
            dest.writeString(this.name);
            dest.writeString(this.description);
            dest.writeParcelable(this.fullImageUrl, 0);
            dest.writeByte(deliveryAddressRequired ? (byte) 1 : (byte) 0);
            dest.writeString(this.optionId);
            dest.writeString(this.optionLabel);
            dest.writeList(optionItems);
        }

        @Override
        public int describeContents() {
            // 0 means the object carries no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR to rebuild a Reward from a Parcel. newArray
         * supplies typed arrays of the requested size.
         */
        public static final Creator<Reward> CREATOR = new Creator<Reward>() {
            @Override
            public Reward createFromParcel(Parcel in) {
                return new Reward(in);
            }

            @Override
            public Reward[] newArray(int size) {
                return new Reward[size];
            }
        };
    }

    public static class OptionItem implements Parcelable {
        public String id;
        public String label;
        public int standardCost;
        public int goldCost;
        public boolean inStock;

        public OptionItem() {
        }

        /**
         * Must match writeToParcel: id, label, standardCost, goldCost, then inStock as a 1 or 0
         * byte.
         */
        protected OptionItem(Parcel in) {
            this.id = in.readString();
            this.label = in.readString();
            this.standardCost = in.readInt();
            this.goldCost = in.readInt();
            this.inStock = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.label);
            dest.writeInt(this.standardCost);
            dest.writeInt(this.goldCost);
            dest.writeByte(inStock ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Also used when a Reward's optionItems list is read back, because each element is rebuilt
         * through its CREATOR.
         */
        public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
            @Override
            public OptionItem createFromParcel(Parcel in) {
                return new OptionItem(in);
            }

            @Override
            public OptionItem[] newArray(int size) {
                return new OptionItem[size];
            }
        };
    }

    /**
     * Plain holder for a named group of rewards; it is not Parcelable.
     */
    public static class Category {
        public String name;
        public List<Reward> rewards;
    }
}
