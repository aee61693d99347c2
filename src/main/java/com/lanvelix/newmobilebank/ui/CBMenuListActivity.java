package com.lanvelix.newmobilebank.ui;

/**
 * States of a menu update that the "updateMenu" request of a page answers with in its "state"
 * field.
 */
public class CBMenuListActivity {

	/**
	 * The menu was updated and the page can load it first; a failed update answers 1.
	 */
	public static final int UPDATE_FIRST = 0;
}
