package com.lanvelix.newmobilebank.common.util.callback;

/**
 * Receives drag-to-reorder events. Both positions index the same item list.
 */
public interface MoveMenuCallback {

	  /**
	   * Called when an item has been moved from position `fromPosition` to position
	   * `toPosition`.
	   *
	   * @param fromPosition The item's initial position
	   * @param toPosition The item's final position
	   */
	  void reorderItems(int fromPosition, int toPosition);

	  /**
	   * 隐藏被长按的item
	   *
	   * @param i item的位置
	   */
	  void setHideItem(int i);


}
