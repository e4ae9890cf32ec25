/*
 * Three lists of order id strings: active, recent and invited. They are unannotated and never
 * initialised, so any of them may be null.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import java.util.List;

public class Orders {
    public List<String> active;
    public List<String> recent;
    public List<String> invited;
}
