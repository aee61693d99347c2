/*
 * Shows menu items as a four-column grid with two modes, switched by the shared flag
 * `CyberMainMenuUtil.isEditMenuState`. In normal mode a tap resolves the menu element and then
 * does one of three things: shows a version dialog, downloads pending updates, or opens the item.
 * A long press switches the shared flag into edit mode. In edit mode a touch-down snapshots the
 * touched cell, a floating translucent copy follows the finger through the `WindowManager`, and
 * the cells between the start and the hovered cell animate one slot over. Drag state lives in
 * static fields of `CyberMainMenuUtil` shared by every grid, and download results reach the UI as
 * messages to a main-looper handler.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.newmobilebank.bean.ViewPagerBundle;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.garretor.bank.mobile.R;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class CyberPagerMenuGridView extends GridView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * View-local coordinates of the latest move while dragging, used for the hover hit-test; they
	 * are static, so every grid instance shares them.
	 */
	public static int lastTouchX = 0;
	public static int lastTouchY = 0;
	/**
	 * Token passed with `dragRunnable` to `postAtTime` on the shared handler.
	 */
	public static Object lock = new Object();
	public Context context = null;

	/**
	 * Adapter position of the cell grabbed at touch-down, or -1; move events are ignored while it
	 * is -1.
	 */
	public int dragPosition = -1;
	public LinearLayout dragView = null;
	public Bitmap dragBitmap = null;
	public WindowManager.LayoutParams dragParams = null;
	public MenuGridAdapter currentAdapter = null;
	public int downX = 0;
	public int downY = 0;
	/**
	 * Finger offset inside the grabbed cell, so the floating image keeps the same grab point under
	 * the finger.
	 */
	private int grabOffsetX = 0;
	private int grabOffsetY = 0;
	/**
	 * Raw screen minus view-local coordinates at touch-down, which turns view coordinates into
	 * screen coordinates for the first placement.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	public int statusHeight;
	/**
	 * When true, the next item click is swallowed and the flag is cleared.
	 */
	private boolean skipNextItemClick;
	private int selectedIndex;
	/**
	 * A quarter and three quarters of the scroll view height, set at each drag start.
	 */
	int scrollTopThreshold;
	int scrollBottomThreshold;
	int hoverPosition = -1;

	private Paint linePaint = new Paint();
	/**
	 * Grid geometry written by `onSizeChanged` and read by `onDraw`.
	 */
	int rowCount;
	private int columnWidth;
	private int rowHeight;
	private int gridWidth;
	private int gridHeight;
	int lineOffsetY;
	int lineOffsetX;
	/**
	 * One-shot guard for the scroll reset in `onScrollChanged`.
	 */
	private boolean scrolled = false;
	MyScrollView scrollView;
	private List<Element> updateElements;
	/**
	 * Only the first batch for id "100406" on this instance submits tasks, because the submission
	 * loop runs only while this is still null.
	 */
	ThreadManager.ThreadPoolProxy downloadPool = null;
	/**
	 * Bound to the main looper, so the download callbacks below can post from any thread and the
	 * messages are handled on the UI thread.
	 */
	Handler handler = new MenuUpdateHandler(this, Looper.getMainLooper());
	/** 自动滚动停下后按最后触点重排，见 AutoScrollRunnable */
	Runnable scrollToTargetRunnable = new ScrollToTargetRunnable(this);

	/**
	 * Each constructor sets `context` before calling `init`, because `init` reads resources
	 * through it.
	 */
	public CyberPagerMenuGridView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CyberPagerMenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CyberPagerMenuGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Sets up the grid line paint, stores the window manager in the shared static used for the
	 * floating drag image, and registers this view as its own click and long-click listener.
	 */
	private void init() {
		linePaint.setAntiAlias(true);
		linePaint.setColor(context.getResources().getColor(R.color.main_line_color));
		linePaint.setStrokeWidth(Util.dip2px(getContext(), 0.1f));
		lineOffsetY = Util.dip2px(context, 0);
		lineOffsetX = Util.dip2px(context, 0);

		CyberMainMenuUtil.mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		statusHeight = CyberMainMenuUtil.getStatusHeight(context);
		DisplayMetrics mDisplayMetrics = context.getResources()
				.getDisplayMetrics();
		// The display metrics are only logged.
		CyberMainMenuUtil.mWindowManager.getDefaultDisplay().getMetrics(
				mDisplayMetrics);
		LoggerUtil.warn("width=", "" + mDisplayMetrics.widthPixels);
		LoggerUtil.warn("height=", "" + mDisplayMetrics.heightPixels);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	/**
	 * Keeps a typed reference only for a `MenuGridAdapter`; any other adapter leaves
	 * `currentAdapter` unchanged.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof MenuGridAdapter) {
			currentAdapter = (MenuGridAdapter) adapter;
		}
	}

	/**
	 * Outside edit mode, events go through the `GridView` handling so clicks and long clicks work.
	 * In edit mode that handling is skipped: a down consumes the event and snapshots a cell once,
	 * a move moves the floating image, and an up ends the drag.
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears the stop flag so `autoScroll` runs again for this gesture.
			CyberMainMenuUtil.mOnStopMove = false;
			LoggerUtil.warn("onTouchEvent", "ACTION_DOWN");
			LoggerUtil.warn("onTouchEvent", "====>ACTION_DOWN isItemTouching===>"
					+ CyberMainMenuUtil.isMoveImageCreated);
			LoggerUtil.warn("onTouchEvent", "====>ACTION_DOWN isEditMenuState===>"
					+ CyberMainMenuUtil.isEditMenuState);
			if (CyberMainMenuUtil.isEditMenuState
					&& CyberMainMenuUtil.mMoveImageView != null) {
				return handled;
			}
			if (CyberMainMenuUtil.isEditMenuState) {
				if (CyberMainMenuUtil.mMoveImageView == null) {
					LoggerUtil.warn("onTouchEvent", "ACTION_DOWN\u521b\u5efa\u955c\u50cf");
					initDragImageView(ev);
				}
				return handled;
			}
			LoggerUtil.warn("onTouchEvent", "====>ACTION_DOWN mMoveImageView===>"
					+ CyberMainMenuUtil.mMoveImageView);
			break;
		case MotionEvent.ACTION_MOVE:
			if (CyberMainMenuUtil.mMoveImageView != null && dragPosition != -1) {

				// View coordinates are kept for the hover hit-test, while raw coordinates place
				// the floating window.
				lastTouchX = (int) ev.getX();
				lastTouchY = (int) ev.getY();

				updateDragPosition((int) ev.getRawX(), (int) ev.getRawY());
			}
			break;
		case MotionEvent.ACTION_UP:
			LoggerUtil.warn("onTouchEvent", "ACTION_UP");
			LoggerUtil.warn("onTouchEvent", "ACTION_UP isItemTouching===>"
					+ CyberMainMenuUtil.isMoveImageCreated);
			// Any of the three conditions ends the drag through `onStopMove` and consumes the up
			// event.
			if (CyberMainMenuUtil.isMoveImageCreated) {
				CyberMainMenuUtil.onStopMove();
				return handled;
			}
			LoggerUtil.warn("onTouchEvent", "ACTION_UP mMoveImageView===>"
					+ CyberMainMenuUtil.mMoveImageView);
			if (CyberMainMenuUtil.mMoveImageView != null) {
				LoggerUtil.warn("onTouchEvent", "ACTION_UP onStopMove");
				CyberMainMenuUtil.onStopMove();
				return handled;
			}
			if (CyberMainMenuUtil.isEditMenuState) {
				CyberMainMenuUtil.onStopMove();
				return handled;
			}

			break;
		default:
			break;
		}
		if (!CyberMainMenuUtil.isEditMenuState) {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * The element is looked up again by id in the full menu, and the grid's own element is used
	 * for "add" or when the lookup finds none. Exceptions are logged, and the tap then does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		if (!CyberMainMenuUtil.isEditMenuState && !skipNextItemClick) {
			try {
				final Element element = (Element) parent.getItemAtPosition(position);
				Element updateElement = (Element) AllMenuParseUtil.getInstance()
						.getELementById(context, element.attributeValue("id"));
				if ("add".equals(element.attributeValue("id"))
						|| updateElement == null) {
					updateElement = element;
				}
				// A version update takes priority. A leaf element that needs an update is
				// downloaded. Everything else opens directly.
				if (VersionManageUtil.checkMenuVersionUpdate(updateElement)) {
					VersionManageUtil.showMenuVersionUpdateDialog(context);
				} else if (Util.isElementNeedUpdate(updateElement)
						&& "1".equals(updateElement.attributeValue("isleaf"))) {
					// For id "100406", each element in the list from `checkBalPackSignUpdate` gets
					// its own download task; an empty or null list opens the item instead.
					if ("100406".equals(updateElement
							.attributeValue("id"))) {
						updateElements = Util.checkBalPackSignUpdate(context,
								"100406", updateElement);
						if (updateElements != null && updateElements.size() > 0) {
							LoggerUtil.warn("\u85aa\u91d1\u5b9d===========>", "\u9700\u8981\u66f4\u65b0\uff1a"
									+ updateElements.size() + "\u4e2a");
							// Disabling the cell makes a second tap return here, so no duplicate
							// downloads start while the first batch is running.
							if(view.isEnabled()){
								view.setEnabled(false);
							}else{
								return;
							}
							
							LoggerUtil.warn("\u85aa\u91d1\u5b9d==2222222222222=>", "\u9700\u8981\u66f4\u65b0\uff1a"
									+ updateElements.size() + "\u4e2a");
							if (downloadPool == null) {
								downloadPool = ThreadManager.getDownloadPool();
								for (final Element updateElementTmp : updateElements) {
									MenuDownloadTask task = new MenuDownloadTask(
											updateElementTmp, view, new DownloadStartListener(
													CyberPagerMenuGridView.this,
													 view, updateElement, updateElementTmp),
													 new DownloadSuccessListener(
													 CyberPagerMenuGridView.this,
													 view, updateElement, updateElementTmp),
													 new DownloadFailedListener(
													 CyberPagerMenuGridView.this,
													 updateElement, view));
									downloadPool.execute(task);
								}
							}
						} else {
							Util.clickItemEvent(context, updateElement);
						}
					} else {
						// For id "1006011", the third child of "100601" is read, and the part of
						// its url after the first "|" is registered with its version; for example
						// "x|y" gives code "y". A url without "|" throws, and the outer catch logs
						// it.
						if ("1006011".equals(updateElement
								.attributeValue("id"))) {
							List<Node> childList = AllMenuParseUtil
									.getInstance().getChildElementList(context,
											"100601");
							if (childList != null && childList.size() > 2) {
								Element SafeElement = (Element) childList
										.get(2);
								String url = SafeElement.attributeValue("url");
								String code = url.trim().split("\\|")[1];
								String Version = SafeElement
										.attributeValue("version");
								BusinessConfig.setVersion(code, Version);
							}
						}
						if(view.isEnabled()){
							view.setEnabled(false);
						}else{
							return;
						}
						ThreadManager
								.getDownloadPool()
								.execute(
										new MenuDownloadTask(
												updateElement,
												view,
												new DownloadStartNotifier(
														CyberPagerMenuGridView.this,
														view),
												new DownloadSuccessNotifier(
														CyberPagerMenuGridView.this,
														updateElement, view),
												new MenuFailureNotifier(
														CyberPagerMenuGridView.this,
														updateElement, view)));
					}
				} else {
					Util.clickItemEvent(context, updateElement);
				}

			} catch (Exception e) {
				LoggerUtil.exception(e);
			}

		} else {
			// Reached in edit mode or when the skip flag is set; the click is only logged.
			skipNextItemClick = false;
			LoggerUtil.warn("CyberMenuGridView", "onItemClick");
			LoggerUtil.warn("CyberMenuGridView", "onItemClick position="
					+ position);
		}
	}

	/**
	 * Posts what=0 with the cell view as obj and no data; the three callbacks synchronize on this
	 * view.
	 */
	synchronized void onDownloadStart(final View view,
			final Element element, final Element updateElement) {
		LoggerUtil.warn("onDownloadStart===========>", "onDownloadStart"
				+ updateElement.attributeValue("id"));
		Bundle data = new Bundle();
		data.putString("menu_name", element.attributeValue("title"));
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = view;
		handler.sendMessage(msg);
	}

	/**
	 * Clears the downloaded element's update flag, then checks the "100406" list again. Success
	 * (what=1, with the menu title) is posted only when nothing is left, so a multi-file batch
	 * reports success once, after its last file.
	 */
	@SuppressWarnings("rawtypes")
	final synchronized void onDownloadSuccess(final View view,
			final Element element, final Element updateElement) {
		LoggerUtil.warn("successCallback======>", "\u66f4\u65b0\u6210\u529f\uff1a"
				+ updateElement.attributeValue("id"));
		Util.removeMenuNeedUpdateStatus(updateElement);
		List checkUpdateElement = Util.checkBalPackSignUpdate(context,
				"100406", element);
		if (checkUpdateElement.isEmpty()) {
			Bundle data = new Bundle();
			data.putString("menu_name", element.attributeValue("title"));
			Message msg = Message.obtain();
			msg.obj = view;
			msg.what = 1;
			msg.setData(data);
			handler.sendMessage(msg);
		}

	}

	/**
	 * Posts what=2 with the failed element's title, once per failure.
	 */
	synchronized void onDownloadFailed(final Element updateElement,
			final View view) {
		LoggerUtil.warn("sendFailMessage======>", "\u5f53\u524dFailed\u7684\u503c\uff1a"
				+ updateElement.attributeValue("id"));
		Bundle data = new Bundle();
		data.putString("menu_name", updateElement.attributeValue("title"));
		Message msg = Message.obtain();
		msg.obj = view;
		msg.what = 2;
		msg.setData(data);
		handler.sendMessage(msg);

	}

	/**
	 * Edit mode is entered only when not already editing and no menu download is running. "add"
	 * and items listed in either transfer list consume the press without entering edit mode.
	 * Otherwise each active transfer list begins its operation, the flag is set, and the main view
	 * refreshes.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent_obj, View view,
			int position, long id) {
		boolean consumed = false;
		LoggerUtil.warn("onItemLongClick", "\u957f\u6309\u957f\u6309\u957f\u6309");
		if (!CyberMainMenuUtil.isEditMenuState
				&& !CyberMainMenuUtil.isExistDownloadingElement()) {
			Element element = (Element) parent_obj.getItemAtPosition(position);
			String enumMenuId = element.attributeValue("id");
			if ("add".equals(enumMenuId)) {
				consumed = true;
			} else {
				
				
				
				if (ShortCutTransferUtil.hasTransferList) {
					for (int i = 0; i < ShortCutTransferUtil.Nodelist.size(); i++) {
						Element parentElement = (Element) ShortCutTransferUtil.Nodelist
								.get(i);
						if (enumMenuId != null
								&& parentElement.attributeValue("id") != null
								&& enumMenuId.equals(parentElement
										.attributeValue("id"))) {
							return true;
						}
					}
					ShortCutTransferUtil.getInstance().beginOperateMenu();
				}
				if (OverseaShoutCutTransferUtil.hasTransferList) {
					for (int i = 0; i < OverseaShoutCutTransferUtil.Nodelist.size(); i++) {
						Element parentElement = (Element) OverseaShoutCutTransferUtil.Nodelist
								.get(i);
						if (enumMenuId != null
								&& parentElement.attributeValue("id") != null
								&& enumMenuId.equals(parentElement.attributeValue("id"))) {
							return true;
						}
					}
					OverseaShoutCutTransferUtil.getInstance().beginOperateMenu();
				}

				LoggerUtil.warn("onItemLongClick", "\u8fdb\u5165\u7f16\u8f91");
				CyberMainMenuUtil.isEditMenuState = true;
				ViewPagerBundle.getInstance().getMenuEventListener()
						.refreshMainViewLongClick();
				// The press is reported as consumed only if a floating image already exists.
				if (CyberMainMenuUtil.isMoveImageCreated)
					consumed = true;
			}
		}
		return consumed;
	}

	/**
	 * Hit-tests the down point. Over a cell, it posts `dragRunnable` and copies the cell's drawing
	 * cache into `dragBitmap`; the copy stays valid after the cache is destroyed. A down outside
	 * every cell leaves `dragPosition` at -1, so move events are ignored.
	 */
	private void initDragImageView(MotionEvent ev) {
		LoggerUtil.warn("initDragImageView", "initDragImageView");
		CyberMainMenuUtil.removeDragImage();
		downX = (int) ev.getX();
		downY = (int) ev.getY();
		dragPosition = pointToPosition(downX, downY);
		LoggerUtil.warn("initDragImageView", "mMovePosition=" + dragPosition);
		if (dragPosition != AdapterView.INVALID_POSITION) {
			if (scrollView != null) {
				int scrollHeight = scrollView.getHeight();
				scrollTopThreshold = scrollHeight / 4;
				scrollBottomThreshold = (scrollHeight / 4 * 3);
			}
			if (CyberMainMenuUtil.isEditMenuState) {
				// An uptime of 0 is already past, so the runnable runs as soon as the handler gets
				// to it.
				CyberMainMenuUtil.mHandler.postAtTime(dragRunnable, lock, 0);
			}
			// Child indexes count from the first visible position, so the adapter position is
			// converted before the lookup.
			dragView = (LinearLayout) getChildAt(dragPosition
					- getFirstVisiblePosition());
			// Example: down at (130, 250) on a cell at left 100, top 200 gives grab offsets (30,
			// 50).
			grabOffsetX = downX - dragView.getLeft();
			grabOffsetY = downY - dragView.getTop();
			dragOffsetY = (int) (ev.getRawY() - downY);
			dragOffsetX = (int) (ev.getRawX() - downX);
			dragView.setDrawingCacheEnabled(true);
			dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
			dragView.destroyDrawingCache();

		}
	}

	/**
	 * Places a 55% translucent copy of the cell at the screen position of the grabbed cell. It is
	 * not focusable or touchable, so touches keep reaching the grid. It also sets
	 * `isMoveImageCreated`, which the up handler checks to end the drag.
	 */
	void createDragImage(Bitmap bitmap, int x, int y) {
		dragParams = new WindowManager.LayoutParams();
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Example: x=130 with grab offset 30 and drag offset 0 gives screen left 100; y also
		// subtracts the status bar height.
		dragParams.x = x - grabOffsetX + dragOffsetX;
		dragParams.y = y - grabOffsetY + dragOffsetY - statusHeight;
		dragParams.alpha = .55f;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		CyberMainMenuUtil.removeDragImage();
		if (!CyberMainMenuUtil.isMoveImageCreated) {
			CyberMainMenuUtil.isMoveImageCreated = true;
		}
		CyberMainMenuUtil.mMoveImageView = new ImageView(context);
		CyberMainMenuUtil.mMoveImageView.setImageBitmap(bitmap);
		CyberMainMenuUtil.mWindowManager.addView(CyberMainMenuUtil.mMoveImageView,
				dragParams);
	}

	/**
	 * Receives raw coordinates, so no drag offset is added. Example: raw (400, 900), grab (30, 50)
	 * and a status bar of 60 give (370, 790). It then hit-tests the last local touch and posts the
	 * auto-scroll work; any exception is logged.
	 */
	private void updateDragPosition(int x, int y) {
		try {
			dragParams.x = x - grabOffsetX;
			dragParams.y = y - grabOffsetY - statusHeight;
			CyberMainMenuUtil.mWindowManager.updateViewLayout(
					CyberMainMenuUtil.mMoveImageView, dragParams);
			hoverPosition = pointToPosition(lastTouchX, lastTouchY);

			CyberMainMenuUtil.mHandler.postDelayed(autoScrollRunnable, 0);
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
	
	private Runnable autoScrollRunnable = new AutoScrollRunnable(this); 


	public Runnable dragRunnable = new CreateDragImageRunnable(this);


	/**
	 * Stops when the drag has ended. The target must be a valid position different from the
	 * dragged one, and the previous animation must have finished. Each cell from the start toward
	 * the target slides into the slot before it. Example: dragging 2 onto 5 animates cells 3, 4
	 * and 5 toward the slots of 2, 3 and 4.
	 */
	private void autoScroll(int toPosition, int fromLeft, int toLeft) {
		try {
			if (CyberMainMenuUtil.mOnStopMove) {
				return;
			}
			// The count is taken from the first shared adapter, not from the adapter set on this
			// grid.
			currentAdapter = CyberMainMenuUtil.mAllMenuAdapterList.get(0);
			if (toPosition < currentAdapter.getCount() && toPosition != -1
					&& toPosition != dragPosition
					&& CyberMainMenuUtil.mAnimationEnd) {
				int from = dragPosition;
				int distance = toPosition - from;
				if (distance == 0)
					return;

				int step = (distance > 0) ? 1 : -1, teleStartPos = from;
				distance = Math.abs(distance);

				// Shift each item between the dragged one and the target by one cell
				for (int i = 0; i < distance; i++) {
					Animation anim;
					// Adapter positions are used directly as child indexes here.
					View onceView = getChildAt(teleStartPos);
					teleStartPos += step;
					View twiceView = getChildAt(teleStartPos);

					anim = createTranslateAnimation(onceView.getLeft()
							- twiceView.getLeft(), onceView.getTop()
							- twiceView.getTop());

					twiceView.requestLayout();
					twiceView.startAnimation(anim);
					// Only the last animation gets a listener, and it is given the target
					// position.
					if (i == distance - 1) {
						anim.setAnimationListener(new MenuAnimationListener(this, toPosition));
					}
				}

			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}

	}

	/**
	 * 拖动到 (x, y)：手指所在的格子为目标，起点与目标之间的格子依次让位
	 */
	void dispatchDrag(View view, int x, int y) {
		autoScroll(pointToPosition(x, y), view != null ? view.getLeft() : 0, x);
	}

	/**
	 * The 100 ms animation keeps its end position (fill-after) until the next layout.
	 */
	public Animation createTranslateAnimation(float left, float top) {
		TranslateAnimation translateAnim = new TranslateAnimation(0, left, 0,
				top);
		translateAnim.setDuration(100);
		translateAnim.setFillAfter(true);
		return translateAnim;
	}

	// Measure with the largest height so that all rows are shown inside the scroll view
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// `MeasureSpec` keeps the mode in the top two bits, so `Integer.MAX_VALUE >> 2` is the
		// largest size that still fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setScrollView(MyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Returns true only when the value actually changes.
	 */
	public boolean setSelectedIndex(int newValue) {
		boolean successful = false;
		if (newValue != selectedIndex) {
			selectedIndex = newValue;
			successful = true;
		}
		return successful;
	}

	/**
	 * Columns are a quarter of the width, and rows are the item count divided by 4, rounded up.
	 * Edit mode leaves out one item, so 9 items give 3 rows normally and 2 in edit mode. Row
	 * height shares h minus 30dp among the rows and is 0 when there are none. If the shared list
	 * is null, the geometry keeps its old values.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gridWidth = w;
		gridHeight = h - Util.dip2px(getContext(), 30);
		;
		if (CyberMainMenuUtil.getDomElementlist() != null) {
			int itemCount = (CyberMainMenuUtil.isEditMenuState) ? (CyberMainMenuUtil
					.getDomElementlist().size() - 1) : CyberMainMenuUtil
					.getDomElementlist().size();
			columnWidth = w / 4;
			if (itemCount % 4 == 0) {
				rowCount = itemCount / 4;
			} else {
				rowCount = itemCount / 4 + 1;
			}
			rowHeight = rowCount > 0 ? (h - Util.dip2px(getContext(), 30)) / rowCount : 0;
		}
	};

	/**
	 * Draws rowCount+1 horizontal lines across the full width and three vertical lines at a
	 * quarter, half and three quarters of the width; for example, width 400 gives x = 100, 200 and
	 * 300.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < rowCount + 1; i++) {
			canvas.drawLine(0, lineOffsetY + rowHeight * i, gridWidth, lineOffsetY + rowHeight
					* i, linePaint);
		}
		for (int i = 0; i < 3; i++) {
			canvas.drawLine(lineOffsetX + columnWidth * (i + 1), 0, lineOffsetX + columnWidth
					* (i + 1), gridHeight, linePaint);
		}
	}

	public boolean isScrolled() {
		return scrollView != null && scrollView.getScrollY() > 0;
	}

	/**
	 * The first time the grid scrolls while the outer scroll view is scrolled down, the outer view
	 * smooth-scrolls back to the top; the flag is never reset, so this happens once per instance.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!scrolled && scrollView != null && scrollView.getScrollY() > 0) {
			scrolled = true;
			scrollView.smoothScrollBy(0, -scrollView.getScrollY());
		}
	}

}
