package com.zalmeria.android.foodlerapp.api.zalmeria.model;

/**
 * Models the Zalmeria Server response object for a matched part of a text: length characters
 * starting at offset location. Search responses file the ranges under the name of the matched
 * field, e.g. "text".
 */
public class MatchedRange {
    /**
     * Which part of the matched field the range belongs to; ranges built in the app use 0.
     */
    public final int index;
    public final int location;
    public final int length;

    public MatchedRange(int index, int location, int length) {
        this.index = index;
        this.location = location;
        this.length = length;
    }
}
