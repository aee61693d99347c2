/*
 * Supplies a wheel's item count, the text for an index, and the longest text length.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

public interface WheelAdapter {

	public String getItemText(int index);
	public int getItemCount();
	public int getMaxTextLength();
}
