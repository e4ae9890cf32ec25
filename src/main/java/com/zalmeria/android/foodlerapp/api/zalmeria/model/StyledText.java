package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import java.util.List;

/**
 * Models the Zalmeria Server response object for StyledText
 */
public class StyledText {
    public String text;

    public List<Span> spans;

    /**
     * Each span styles length units of text starting at offset location.
     */
    public static class Span {
        public String style;
        public String color;
        public int location;
        public int length;
    }
}
