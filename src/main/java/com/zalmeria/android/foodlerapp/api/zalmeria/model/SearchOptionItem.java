/*
 * One selectable option as a name string and a value string.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

public class SearchOptionItem {
    public String name;
    public String value;
}
