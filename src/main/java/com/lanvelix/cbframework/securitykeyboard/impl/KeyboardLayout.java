/*
 * Popup content view holding three pages, letters at 0, symbols at 1 and digits at 2, and showing
 * one at a time. Pages report keys to this layout, which forwards input, delete, done and cancel
 * to the listener given at construction and handles page switches itself. The shuffle flag is kept
 * here and applied again to a page each time showPage runs.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.R;

/**
 * 键盘容器，负责装载所有键盘页面，处理和监听页面切换和输入事件
 */
public class KeyboardLayout extends LinearLayout implements KeyboardListener {
	private final SparseArray<BaseKeyboard> pages = new SparseArray<BaseKeyboard>();
	private boolean shuffled;
	private BaseKeyboard currentPage;
	private com.lanvelix.cbframework.securitykeyboard.KeyboardListener listener;
	private int currentIndex = -1;
	private View rootView;

	public KeyboardLayout(com.lanvelix.cbframework.securitykeyboard.KeyboardListener listener) {
		super(FrameworkManager2.getApplication());

		this.listener = listener;

		initPages();
	}

	private void initPages() {
		BaseKeyboard page = new LetterPage(this, this);
		pages.put(0, page);

		page = new SymbolKeyboard(this, this);
		pages.put(1, page);

		page = new NumericKeyboard(this, this);
		pages.put(2, page);

		setBackgroundColor(getResources().getColor(R.color.keyboard_char_main_bg));
		showPage(0);
	}

	/**
	 * currentIndex must be 0, 1 or 2, the keys put in initPages.
	 */
	private void refreshPage() {
		pages.get(currentIndex).reset();
		pages.get(currentIndex).setShuffled(shuffled);
	}

	@Override
	public void onDelete() {
		listener.onDelete();
	}

	@Override
	public void onInput(char code) {
		listener.onInput(code);
	}

	public void showPage(int index) {
		// Views are swapped only when the index changes, but refreshPage runs every time, so
		// showing the same page again still resets it and reapplies the shuffle.
		if (currentIndex != index) {
			currentIndex = index;

			removeAllViews();
			if (currentPage != null) {
				currentPage.onHide();
			}
			currentPage = pages.get(index);
			addView(currentPage.getView());
		}

		refreshPage();
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	public void setShuffled(boolean shuffled) {
		this.shuffled = shuffled;
	}

	@Override
	public void onDone() {
		listener.onDone();
	}

	/**
	 * 切换页面
	 * 
	 * @param index
	 */
	@Override
	public void onSwitchPage(int index) {
		showPage(index);
	}

	/**
	 * Only the current page is reshuffled now; other pages pick up the flag the next time showPage
	 * shows them.
	 */
	public void applyShuffle(boolean shuffled) {
		setShuffled(shuffled);
		currentPage.setShuffled(this.shuffled);
	}

	public void cancel() {
		listener.onCancel();
	}

	public void resetPage() {

		if (currentPage != null) {
			currentPage.onHide();
		}
	}

}
