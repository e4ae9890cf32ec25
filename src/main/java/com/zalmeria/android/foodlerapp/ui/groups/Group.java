/*
 * Immutable holder of a group's title, acc, accType and numeric id, all set once by the
 * constructor.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

public class Group {
	public Group(String title, String acc, String accType, int id) {
		this.title = title;
		this.acc = acc;
		this.id = id;
		this.accType = accType;
	}
	public final String title;
	public final String acc;
	public final String accType;
	public final int id;
}
