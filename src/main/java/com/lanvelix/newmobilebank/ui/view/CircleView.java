package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ring chart whose sector borders can be dragged to change the rates.
 */
public class CircleView extends View {

	//这个类里面的几个常量，用来指定各个直径的。注意是pixel不是dpi。

	private int viewSize;// width of the view

	private Sector[] sectors;
	private final Paint paint = new Paint();//我们画的每一个部分都是用这个paint.
	private int defaultColor = 0xFF888888;
	private final Point2 centerPoint = new Point2();// center of this view
	private final Point2 lastTouch = new Point2();// last time touch pos
	private RateListener rateListener;


	private boolean initialized = false;
	private Sector activeSector; // 当前sector.
	private float lastCommittedRotation;// the accumulated degree at the last commit
	private float accumulatedRotation; //累加旋转了多少度
	private double lastAngle;// prev: start-center angle;当前touch的旋转角度。
	private Point2 startPoint;// start point, top center of the view
	private boolean selectingParent;// true: alwasy treat sector pair as one item
	public boolean hasChildren = false;


	public CircleView(Context context) {
		super(context);
		initDimensions();
	}
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}
	public Sector[] getSectors() {
		return this.sectors;
	}
	private RectF sectorBounds;// bounds of the parent ring
	private RectF centerBounds;// bounds of the white arc drawn over the child ring
	private RectF childBounds;// bounds of the child ring
	private int ringWidth;
	private int ringOffset;// radius of the white center circle
	private int innerOffset;// base radius of the pointers
	private int padding;
	private int childRadius;// pointer radius offset of child sectors
	private int parentRadius;// pointer radius offset of parent sectors
	private int strokeWidth;
	private int barWidth;
	/******************** private methods ***********************/

	/**
	 * call by constructor
	 * 利用Util.dip2px把dpi变成pixel.
	 */
	private void initDimensions() {
		//这些90之类的值都是dpi，下面的我们都用Util.dip2px把它换成pixel了。
		Context ctx = getContext();
		ringWidth = Util.dip2px(ctx, 90);
		padding = Util.dip2px(ctx, 30);
		barWidth = parentRadius = padding;
		childRadius = parentRadius - Util.dip2px(ctx, 5);
		paint.setAntiAlias(true);//消除锯齿
		strokeWidth = Util.dip2px(ctx, 0.5f);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// init values
		if (w != viewSize) {
			viewSize = w;
			int size = viewSize;
			// This replaces the dp value from initDimensions. For a 600px view, ringWidth is 200
			// and ringOffset 100.
			ringWidth = viewSize / 3;
			ringOffset = (viewSize-2*ringWidth)/2;
			// This equals the radius of sectorBounds (inset by 2 × padding), so pointer tips sit
			// parentRadius or childRadius beyond the parent ring.
			innerOffset = (viewSize - 2 * padding - 2 * padding)/2;//里面的偏移
			// Bounds, center and start point are fixed from the first width only. Later size
			// changes update the offsets but not these.
			if (!initialized) {
				initialized = true;//此类只初始化一次
				startPoint = new Point2();//指定了开始旋转的point
				// The view is treated as square: the center uses the width for both coordinates.
				centerPoint.x = centerPoint.y = w / 2;
				startPoint.x = w / 2;
				startPoint.y = 0;
				sectorBounds = new RectF(padding + padding,padding + padding,size - padding - padding,size - padding - padding);
				// The child ring extends 20 raw pixels past the parent ring.
				childBounds = new RectF(padding + padding - 20,padding + padding - 20,size - padding - padding + 20,size - padding - padding+ 20);
				// Pointer geometry is set only here, so sectors need to be loaded before the first
				// size change.
				relayout();
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * computes the bounds of the white arc drawn over the child ring
	 * @param isCompressed
	 */
	private void updateBounds(boolean isCompressed) {
		if (isCompressed && childBounds != null) {// shorten larger ring
			// This is childBounds shrunk by 15px per side, which puts it 5px outside the parent
			// ring.
			float startX = childBounds.left + 20 - 5;
			float startY = childBounds.bottom - 20 + 5;
			centerBounds = new RectF(startX, startX, startY, startY);
		}
	}
	
	/**
	 *  set position parameters for arcs according to circle radius/direction/etc.
	 */
	private void relayout() {
		if (sectors == null) {
			return;
		}
		updateBounds(hasChildren);
		for (int i = 0, count = sectors.length; i < count; i++) {
			sectors[i].updateRadius();// update pointer radius and position
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Once sized, this expects sectors to be loaded, and onTouchEvent has the same
		// precondition.
		if (!initialized) {
			return;
		}
		Paint paint = this.paint;
		Sector temp;
		Sector[] sectors = this.sectors;
		for (int i = 0, count = sectors.length; i < count; i++) {
			temp = sectors[i];
			temp.draw(sectorBounds, canvas, paint);
		}
		paint.setColor(0xFFFFFFFF);
		// This covers the center so the sectors appear as a ring.
		canvas.drawCircle(centerPoint.x, centerPoint.y, ringOffset, paint);
	}

	/******************** public methods ************************/

	public void setRateListener(RateListener rateListener) {
		this.rateListener = rateListener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float x, y;
		double angleNow;
		Point2 p2;// point of touch
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			//查找到底是哪一个sector被点了
			x = event.getX();
			y = event.getY();
			p2 = new Point2(x, y);
			this.lastAngle = angleOf(p2, centerPoint);
			lastTouch.x = x;
			lastTouch.y = y;
			Sector temp;
			int i;
			int size = sectors.length;
			for (i = 0; i < size; i++) {
				temp = sectors[i];
				temp.hitTest(p2);
			}
			if (this.activeSector != null) {
				// select decides between group and single-border mode before the first move.
				this.activeSector.select();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 多指操作时又有一个手指按下
			// A second finger re-runs the hit test against the existing minDistance and resets
			// lastAngle, but it neither calls select nor updates lastTouch.
			p2 = new Point2(event.getX(), event.getY());
			this.lastAngle = angleOf(p2, centerPoint);

			int j;
			int s = sectors.length;
			for (j = 0; j < s; j++) {
				temp = sectors[j];
				temp.hitTest(p2);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.hasSelection()) {
				this.notifyRateChange(true);
				this.activeSector.updatePointerPosition();
				this.activeSector = null;
				// Per-gesture state is cleared so the next ACTION_DOWN starts a fresh hit test.
				history.clear();///  for reuse
				accumulatedRotation = lastCommittedRotation = 0;
				minDistance = 0;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!this.hasSelection()) {
				break;
			}
			x = event.getX();
			y = event.getY();
			p2 = new Point2(x, y);
			angleNow = angleOf(p2, centerPoint);
			// Moves without a defined angle are skipped. If only the previous angle was undefined,
			// the new one becomes the baseline so the next move has a delta.
			if (angleNow==-1 || lastAngle==-1){
				if (lastAngle==-1 && angleNow!=-1) {
					lastAngle = angleNow;
				}
				break;
			}
			// This step is unsigned and in degrees: 0.50 rad to 0.52 rad gives about 1.15°. The
			// direction is passed separately as nextRound.
			double delta = Math.abs(lastAngle - angleNow)/Math.PI*180;// in degrees
			// Crossing the vertical axis: the per-side angles add up, measured from the top or the bottom.
			if ((lastTouch.x < startPoint.x) != (x < startPoint.x)) {
				double sum = lastAngle + angleNow;
				delta = Math.min(sum, 2 * Math.PI - sum)/Math.PI*180;
			}
			boolean nextRound = isClockwise(p2, angleNow, lastAngle);

			StepResult stepResult = this.activeSector.adjustSweep(nextRound, delta);
			// overall displacement in this drag
			if (stepResult.moved) {
				accumulatedRotation += stepResult.delta;
				this.activeSector.updatePointerPosition();
				// Step deltas are never negative, so this fires after each further degree of total
				// travel in any direction. Steps of 0.4, 0.4 and 0.3 reach 1.1 and commit, and the
				// next commit then needs 2.1.
				boolean shouldCommit = accumulatedRotation - lastCommittedRotation >= 1;
				if (shouldCommit) {
					lastCommittedRotation = accumulatedRotation;
				}
				notifyRateChange(shouldCommit);
				invalidate();
			}
			lastAngle = angleNow;
			lastTouch.x = x;
			lastTouch.y = y;
			break;
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}

	/**
	 * 是否选择了块区
	 */
	private boolean hasSelection() {
		return this.activeSector != null && true;
	}

	/**
	 * 通知下rateListener比率改变了。
	 * @param commit
	 */
	private void notifyRateChange(boolean commit) {
		if (rateListener != null) {
			rateListener.onRateChange(this.sectors, this.activeSector,
					this.selectingParent, commit);
		}
	}

	/**
	 * is toward clockwise direction
	 * @param pointer
	 * @param newAngle
	 * @param oldAngle
	 * @return
	 */
	private boolean isClockwise(Point2 pointer, double newAngle,
			double oldAngle) { 
		Point2 last = this.lastTouch;
		Point2 start = this.startPoint;

		// angleOf gives the same 0..π range on both halves, so direction comes from the side. On
		// the right half a growing angle is clockwise, on the left half a shrinking one. Crossing
		// the vertical axis is clockwise at the top going right and at the bottom going left.
		if (pointer.x < start.x) {
			// 左半边
			if (last.x < start.x) {
				return newAngle < oldAngle;
			} else {
				return (pointer.y > viewSize / 2);
			}
		} else if (pointer.x == start.x) {
			// 垂直轴上
			return (pointer.y < viewSize / 2) ? (pointer.x > last.x) : (pointer.x < last.x);
		} else {
			// 右半边
			if (last.x > start.x) {
				return newAngle > oldAngle;
			} else {
				return pointer.y < viewSize / 2;
			}
		}
	}

	private double minDistance=0;// touch 事件在sector上的最小距离

	/**
	 * Get angle of the given point(pointer) to the center
	 * 
	 * @param pointer  point position
	 * @param center of rotation
	 */
	private double angleOf(Point2 pointer, Point2 center) {
		double a = center.y; // y of the center
		double b = CircleView.distance(pointer, center);
		double c = CircleView.distance(startPoint, pointer);
		// Law of cosines. a is the distance from the center to the top (startPoint is at (w/2, 0),
		// so it equals center.y), b is center to touch and c is top to touch. The result is the
		// angle at the center in radians, 0..π, measured from 12 o'clock on either side.
		Double angle= Math.acos((a*a + b*b - c*c)/(2*a*b)) ;
		// Double.equals matches NaN against NaN, which == would not. NaN comes from a touch on the
		// center itself (b = 0) or from a cosine rounded just past ±1, and -1 then means "no
		// angle".
		if (angle.equals(Double.NaN)) {
			return -1;
		}
		return angle;
	}

	private static double distance(Point2 p1, Point2 p2) {
		return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}

	private Stack<Sector> history = new Stack<Sector>(); // 按下时命中的sectors



	public void loadData(JSONObject data) {
		int length=0;
		JSONArray items = data.optJSONArray("FundScale");
		if (items != null) {
			// parse multiple JSONObject
			length = items.length();
			sectors = new Sector[length];    //how many Sectors we have, base on JSON
			for (int i = 0; i < length; i++) {
				sectors[i] = new Sector();
				sectors[i].parseNode(items.optJSONObject(i));
			}
		}else{
			return;
		}
			arrangeSectors();
	}
	/**give 0% sectors a minimal share, taken from the others.**/
	private void normalizeSizes(){
		if (sectors==null) {
			return;
		}
		float deduction = 0f;
		int count = 0;
		int length = sectors.length;
		for (int m=0;m<length;m++){
			Sector item = sectors[m];
			if (item.percent == 0){
				count++;
			}	
			item.normalizeChildren();
		}
		if (count > 0) {
			// Zero-value sectors get 0.5/90 percent each, taken evenly from the rest. With 4
			// sectors and one empty, each non-empty one loses (0.5/90)/3 ≈ 0.00185 and the empty
			// one gets ≈ 0.00556, so the total stays the same.
			deduction = count * Sector.BLANK / (sectors.length - count);
			//开始真正的分0%块区。并且让0%份生效。
			for (int m=0;m<length;m++){
			Sector item = sectors[m];
				if (item.percent == 0) {
					item.percent = Sector.BLANK;
				} else {
					item.percent -= deduction;
				}
			}
		}
	
	}
	private void arrangeSectors() {
		normalizeSizes();
		// -90° is 12 o'clock in Canvas angles, which grow clockwise from 3 o'clock.
		float start = -90.0f;
		Context ctx = getContext();
		int len = sectors.length;
		// A lone sector gets no prev, so its own border can't be dragged, only its children's.
		if (len == 1) {
			Sector onlySector = sectors[0];
			onlySector.initRoot(ctx, start);
			onlySector.initChildren(onlySector, start, ctx);
		} else {
			Sector sector;
			for (int i = 0; i < len; i++) {
				sector = sectors[i];
				if (i > 0) {
					start += 360.0f * sectors[i - 1].percent / 100; // always absolute angle
					sector.linkPrevious(sectors[i - 1]);
				}else{
					// The first sector links to the last, so the border between them is draggable
					// and the ring wraps.
					sector.linkPrevious(sectors[len-1]);
				}
				sector.initRoot(ctx, start);
				sector.initChildren(sector,start,ctx);
			}
		}
       }
		

	// inner class part -------------------------------------------
	/**
	 * 
	 * Coordinate info of point in a 2d plane，在哪X,Y
	 * 
	 */
	private static final class Point2 {
		float x;
		float y;

		public Point2(float x, float y) {
			this.x = x;
			this.y = y;
		}
		public Point2() {
		}
	}
	/**
	 * 
	 * Direction-arrow (triangle) pointer of a sector, joined to the center by a line.
	 * 
	 */
	private final class Pointer {
		private int color; // needle pointer color
		private int size; // side length of triangle
		private Point2[] vertices;
		private double pointerLength; // distance from the center to the base vertices
		private  double angleOffset;// angular half-width of the triangle base

		private Pointer(Context ctx, boolean isChild) {  //a triangle
			vertices = new Point2[3];
			color = defaultColor;
			for (int i = 0, size = vertices.length; i < size; i++) {
				vertices[i] = new Point2();
			}
			// Child pointers use a 12dp triangle and parent pointers a 15dp one. isChild only
			// picks this constructor.
			size = Util.dip2px(ctx, 12); // the sine length
		}
		private Pointer(Context ctx) {
			vertices = new Point2[3];
			color = defaultColor;
			for (int i = 0, size = vertices.length; i < size; i++) {
				vertices[i] = new Point2();
			}
			size = Util.dip2px(ctx, 15); // the sine length
		}

		/**
		 * measure distance between the pointer tip and the touch
		 * 
		 * @param p2 current center of touch
		 * @return distance between pivot point and p2, 0 if not less than barWidth
		 */
		private double measure(Point2 p2, int barWidth) {
			double res = CircleView.distance(vertices[0], p2);// with pivot
			// 0 doubles as "out of reach", so a touch exactly on the tip also counts as a miss.
			return (res < barWidth) ? res : 0;//当res < barWidth 返回res
		}

		/**
		 * places the two base vertices of the triangle
		 * 
		 * @param startAngle
		 *            absolute angle in degrees
		 */
		private void placeVertices(double startAngle, int viewSize) {
			double theta2, sine, cosine;
			double radian;
			Point2 p2;
			// p[1]
			radian = startAngle / 180.0 * Math.PI - angleOffset; // 左边
			sine = Math.sin(radian);
			cosine = Math.cos(radian);
			p2 = vertices[1];
			p2.x = (float) (cosine * pointerLength + viewSize / 2);
			p2.y = (float) (sine * pointerLength + viewSize / 2);
			// p[2]
			theta2 = startAngle / 180.0 * Math.PI + angleOffset; // 右边
			sine = Math.sin(theta2);
			cosine = Math.cos(theta2);
			p2 = vertices[2];
			p2.x = (float) (cosine * pointerLength + viewSize / 2);
			p2.y = (float) (sine * pointerLength + viewSize / 2);
		}

		private void computeGeometry(int r) {
			// This is computed only on the first call, and later calls with another r keep the
			// first geometry.
			if (angleOffset == 0) { // computed only once
				double w = size / 2; // width measurement
				// The tip sits at radius r and the base one triangle height further out. With size
				// 30 and r 100: w 15, h ≈ 125.98, pointerLength ≈ 126.87, angleOffset =
				// asin(15/126.87) ≈ 0.118 rad (6.8°).
				double h = Math.sqrt(3) / 2 * size + r; // height, outside

				pointerLength = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
				angleOffset = Math.asin(size / 2 / pointerLength);
			}
		}
		
		/**
		 * draw pointers
		 */
		private void draw(Canvas canvas, Paint paint, Point2 center) {
			paint.setColor(color);			
			//画轴
			canvas.drawLine(center.x, center.y, vertices[0].x,vertices[0].y, paint);
			Point2 p1 = vertices[0], p2 = vertices[1], p3 = vertices[2];
			Path path = new Path();
			path.moveTo(p1.x, p1.y);
			path.lineTo(p2.x, p2.y);
			path.lineTo(p3.x, p3.y);
			path.close();
			canvas.drawPath(path, paint);
		}
	}

	/******************** inner class part: sector ********************/

	/**
	 * A sector parsed from JSON. Angles are absolute, in degrees.
	 * Top-level sectors may have children, drawn in the outer ring.
	 */
	public class Sector {
		public long value;

		private float percent;//JSON中的Value
		private float sweepRate;// share of the parent's sweep, in percent
		private Pointer pointer;//指针
		private Sector prev;

		private Sector next;
		public Sector[] children;// child sectors
		public String name = "";
		public Sector parent;
		public double startAngle;
		public double endAngle;
		private int radius;// pointer radius
		boolean parentDriven;// position follows the parent's border
		public int color;
		public boolean hasChildren;

		public Sector initRoot(Context ctx, float start) {
			startAngle = start;
			endAngle = start + (360 * percent / 100);
			pointer = new Pointer(ctx);
			return this;
		}

		public Sector initChild(Context ctx, float start, boolean isFirst, Sector parent) {
			startAngle = start;
			// This turns the child's share of its parent into a share of the whole ring before
			// endAngle uses it. A child of 25 under a 40% parent becomes 10%, which is 36°, while
			// sweepRate keeps 25.
			this.percent = percent * parent.percent / 100;
			endAngle = (start + (360 * percent / 100));
			sweepRate = getSweep() * 100 / parent.getSweep(); // relative to parent
			this.parent = parent;
			// The first child starts at its parent's startAngle, a border the parent's own pointer
			// already marks.
			if (!isFirst) {// first child has no pointer
				pointer = new Pointer(ctx, true);
			}
			return this;
		}

		/**
		 * use on every item
		 */
		private void updateRadius() {
			if (parent != null) {
				radius = innerOffset + childRadius;
				this.updatePointer(radius);
			} else {
				radius = innerOffset + parentRadius;
				this.updatePointer(radius);
				if (children != null) {
					for (int i = 0, size = children.length; i < size; i++) {
						children[i].updateRadius();
					}
				}
			}
		}
		
		/**give 0% children a minimal share, taken from the others**/
		private void normalizeChildren(){
			if (children==null) {
				return;
			}
			int count = 0;
			int length = children.length;
			Sector child;
			for (int m=0;m<length;m++){
				child = children[m];
				if (child.percent == 0){
					++count;
				}
			}

			if (count > 0) {
				float deduction = count * BLANK / (length - count);
				//开始真正的分0%块区。并且让0%份生效。
				for (int m=0;m<length;m++){
				    child = children[m];
					if (child.percent == 0) {
						child.percent = BLANK;
					} else {
						child.percent -= deduction;
					}
				}
			}

		}
		public void fixRounding() {
			// remove round diff in Active
			if (children != null && !selectingParent) {
				// Rounding can leave child values short of or over 100, and the active sector
				// absorbs the difference. Rates 33.4, 33.3 and 33.3 round to 99, so the active
				// value gets +1.
				float sum = 0;
				// 求和所有的value
				Sector temp;
				for (int i = 0; i < children.length; i++) {
					temp = children[i];
					sum += temp.roundRate();
				}
				// 判断
				if (sum != 100) {
					activeSector.value += (100 - sum);
				}
			}
		}

	    /**根据角度的大小统计，按比例分成100份，实际上跟Value设置的值不同 **/
		public long computeValue(){
			// This is the share of the ring in whole percent: a 90° sweep gives 25.
			return value = Math.round((endAngle-startAngle)*100/360);
		}

		private long roundRate() {
			this.value = Math.round(sweepRate);
			return value;
		}
		public float getClampedValue() {
            return value>=0?value:0;
        }
		private void linkPrevious(Sector previous) {
			prev =  previous;
			if (prev!=null){
				prev.next = this;
			}
		}
		
		/**
		 * This mirrors shiftBackward, walking forward from the first child along next. Children
		 * are linked only among siblings with no wrap-around, so the last child's null next ends
		 * the recursion.
		 */
		private void shiftForward(double delta){
			double rate = delta/100;
			float sweep = getSweep();
			float extra = (float)(sweep + sweepRate * rate);
			if (parentDriven) {
				startAngle = parent.startAngle;
				endAngle = startAngle+extra;
			} else {
				startAngle = prev.endAngle;
				endAngle = startAngle+extra;
				// Only children after the first reach this branch, and each of them owns a
				// pointer.
				updatePointerPosition();
			}
			if (next!=null){
				next.shiftForward(delta);
			}
		}
		/**
		 * The chain is rebuilt from the end backwards. Each sector ends where its successor starts
		 * and grows by sweepRate% of delta. Sibling rates add up to 100, so a 2° delta grows a 25%
		 * child by 0.5° and the siblings together by 2°, keeping their proportions.
		 */
		private void shiftBackward(double delta){
			double rate = delta / 100;
			float sweep = getSweep();
			float extra = (float) (sweep + sweepRate * rate);
			if (parentDriven) {
				endAngle = parent.endAngle;
				startAngle = endAngle - extra;
			} else {
				endAngle = next.startAngle;
				startAngle = endAngle - extra;
			}
			if (pointer != null) {
				updatePointerPosition();
			}
			if (prev != null) {
				prev.shiftBackward(delta);
			}
		}
		/**
		 * moves the start border by deltaEnd and shifts the last child by deltaLR
		 */
		private void extendEnd(double deltaEnd,double deltaLR){
			startAngle +=deltaEnd;
			Sector temp;
			if (children!=null){
				temp = children[children.length-1];//end
				// parentDriven anchors only this outermost child to the parent's border, and the
				// rest of the chain places itself from its neighbours. It is cleared again so
				// later single-border drags use neighbour placement.
				temp.parentDriven = true;
				temp.shiftBackward(deltaLR);
				temp.parentDriven = false;
			}
		}
		/**moves the end border by deltaStart and shifts the first child by deltaLR**/
		private void extendStart(double deltaStart,double deltaLR){
			endAngle += deltaStart;
			Sector temp;
			if (children!=null){
				temp = children[0];//start
				temp.parentDriven = true;
				temp.shiftForward(deltaLR);
				temp.parentDriven = false;
			}
		}
		/**
		 * re-compute pointer geometry data and its position
		 */
		private void updatePointer(int r) {
			if (pointer != null) {
				pointer.computeGeometry(r);
				updatePointerPosition();
			}
		}
		
        private void updatePointerPosition(){
        	Double x,y;
        	Double theta;        	
            double sine, cosine;
            int r = radius;
            double startAngle = this.startAngle;
            int viewSize = CircleView.this.viewSize;
            
            // tip of the pointer
            theta = startAngle / 180 * Math.PI; // to radian
            sine = Math.sin(theta);
            cosine = Math.cos(theta);
            x = cosine * r + viewSize / 2;
            y = sine * r + viewSize / 2;
            pointer.vertices[0].x = x.floatValue();
            pointer.vertices[0].y = y.floatValue();      
            pointer.placeVertices(startAngle, viewSize);
        }
		
		/** initialize values */
		public void parseNode(JSONObject item) {
			this.name = item.optString("name");
			// An unparseable color string makes Color.parseColor throw IllegalArgumentException.
			this.color = Color.parseColor(item.optString("color"));
			int value = item.optInt("value");
			// Top-level values are percents of the ring and child values percents of their parent.
			// A missing value reads as 0 and later gets the minimal share.
			this.percent = (float)value;
			this.value = value;
			JSONArray childJSON = item.optJSONArray("childs");
			if (childJSON != null) {
				int length = childJSON.length();
				children = new Sector[length];
				hasChildren = true;
				CircleView.this.hasChildren = true;
				JSONObject temp;
				for (int i = 0; i < length; i++) {
					temp = childJSON.optJSONObject(i);
					children[i] = new Sector();
					children[i].parseNode(temp);
				}
			}
			
		}

		private void initChildren(Sector parent,float startAngle,Context ctx){
			// init children sectors if any
			float start = startAngle;
			boolean isFirst = false;
            int count;
            if ((children != null) && ((count = children.length) > 0)) {
                Sector child;
                for (int i = 0; i < count; i++) {
                    child = children[i];

                    if (i > 0) {// not first child
                        // This reads the previous child's percent after its initChild has run, so
                        // it is already the whole-ring share.
                        start += (360.0f * children[i - 1].percent / 100);
                        child.linkPrevious(children[i - 1]);
                        isFirst = false;
                    } else {
                    	isFirst = true;
                    }
                    child.initChild(ctx, start, isFirst, parent);
                }
            }
		}
		/** draws the arc and its pointer **/
		private void draw(RectF rect, Canvas canvas, Paint paint) {
			float sweep = getSweep(); // by degree
			float startSetting = (float) startAngle;
			if (this.parent != null) { // child element
				if (pointer != null) {
					pointer.draw(canvas, paint, centerPoint);
				}
				paint.setColor(color);
				canvas.drawArc(rect, startSetting, sweep, true, paint);
			} else { // parent sector: children first, then a white arc over their inner part
				Sector[] children = this.children;
				if (children != null) {
					for (int i = 0, size = children.length; i < size; i++) {
						children[i].draw(childBounds, canvas, paint);
					}
					// Draw order matters. Children go on the larger bounds, then a white arc
					// covers their inner part, then the parent arc is drawn, leaving the children
					// as an outer band behind a 5px white gap.
					paint.setColor(0xFFFFFFFF);
				    canvas.drawArc(centerBounds, startSetting, sweep,  true, paint);
				}
				paint.setColor(color);
				canvas.drawArc(rect, startSetting, sweep, true, paint);
				if (pointer != null) {
					pointer.draw(canvas, paint, centerPoint);
				}
			}
			
		}		
		private float getSweep(){
			return (float)(endAngle-startAngle);
		}
		//judge if A block can shrink by angle, if false,check if it is spare
		private boolean canShrink(double delta){
            // Every sector keeps at least 0.02°. That is the 0.5/90 percent given to empty sectors
            // (360 × 0.5/90 / 100 = 0.02), so an empty sector starts right at this floor.
            return endAngle - startAngle - delta >= 0.02F;
		}

		private double spareSweep(){
			return endAngle - startAngle - 0.02F;
		}
        /**
         * moves the border between this sector and the previous one.
         */
		private StepResult adjustSweep(boolean forward, double delta) {
			// newDelta starts at 1 and is replaced only in the limit branches, so moved is false
			// only when the spare sweep there is exactly 0.
			double newDelta = 1;
			StepResult result = new StepResult();
			if (prev != null) {
				if (!forward) {// shrink the previous sector
					if (prev.canShrink(delta)) {
						// Group mode moves the whole border between two groups. This sector
						// changes at its start and prev at its end, and each side's children are
						// rescaled by their sweepRate.
						if (selectingParent) {///  Move 2 children as One rather than just move 1 leaf
							extendEnd(-delta, delta);// end shift negative
							prev.extendStart(-delta, -delta);
						} else {/////Default，2 leaves exchange the angle
							startAngle += -delta;
                            prev.endAngle += -delta;
                            syncValue();//sync its RATE CHANGE to PARENT
                            prev.syncValue();//sync prev RATE CHANGE to PARENT
						}
						result.delta = delta;
					} else {// sectors reach limit overlapped region
						newDelta = prev.spareSweep(); // remaining sweep of prev
						if (newDelta > 0) {
							if (selectingParent) {
								extendEnd(-newDelta, newDelta);
								prev.extendStart(-newDelta, -newDelta);
							} else {
								startAngle += -newDelta;
								prev.endAngle += -newDelta;
							    syncValue();//sync its RATE CHANGE to PARENT
							    prev.syncValue();//sync prev RATE CHANGE to PARENT
							}
							result.delta = newDelta;
						} else {
							// The drag is handed to a neighbouring sector only while it has moved
							// less than 0.6°, so a border already being dragged keeps its
							// selection when it hits the limit.
							if (accumulatedRotation < 0.6f) {
								if (prev !=null && prev.prev != null) {
									activeSector = prev;    
								} else if (!history.isEmpty()) {
									activeSector = history.pop();    
									activeSector.select();
								}
							}	
						}
					}

				} else {// shrink this sector
					if (canShrink(delta)) {
						if (selectingParent) {
							extendEnd(delta, -delta);
							prev.extendStart(delta, delta);
						} else {
							startAngle += delta;
							prev.endAngle += delta;
						    syncValue();//sync its RATE CHANGE to PARENT
						    prev.syncValue();//sync prev RATE CHANGE to PARENT
						}
						result.delta = delta;
					} else {// sectors reach limit overlapped region
						newDelta = spareSweep();
						if (newDelta > 0) { 
							if (selectingParent) {
								extendEnd(newDelta, -newDelta);
								prev.extendStart(newDelta, newDelta);
							} else {
								startAngle += newDelta;
								prev.endAngle += newDelta;
							    syncValue();//sync its RATE CHANGE to PARENT
							    prev.syncValue();//sync prev RATE CHANGE to PARENT
							} 	
							result.delta = newDelta;
						} else  {
							if (accumulatedRotation < 0.6f) {
								if (next != null) {
									activeSector = next;
								} else if (!history.isEmpty()) {
									activeSector = history.pop();
									activeSector.select();
								}
							}
						}
					}
				}
			}
			//是否能移动=newDelta!=0
			result.moved = (newDelta!=0);
			return result;
		}
		
		/**
		 * update rate value of child when it's angle changed
		 */
		private void syncValue(){
			if (parent != null) {// is not top element
				sweepRate = getSweep() * 100 / parent.getSweep();
			}
		}

		private void select() {
			// 只有与前一个sector同属一个parent时才单独调整
			selectingParent = (parent == null || prev == null || prev.parent == null || prev.parent != parent);
			if (rateListener!=null){
				rateListener.onSelectedBlockTypeChange(selectingParent);
			}

		}
		/**
		 * Minimal percent share given to an empty sector or child: 0.02° of the ring.
		 */
		private static final float BLANK = (float)0.5/90.0f;
		private void hitTest(Point2 p2){
			double distance = 0f;
			if (this.pointer != null) {
				distance = this.pointer.measure(p2, barWidth);// distance between the pointer tip and the touch, 0 if too far
				if (distance > 0) {// selected
					if (this.isSelectable()) {
						// Every hit is pushed in traversal order (parents before their children),
						// so a pop hands over to the most recently hit candidate.
						CircleView.this.history.push(this);/// push before select
						// minDistance 0 means there is no candidate yet in this gesture. Among
						// several pointers within reach, the closest becomes active.
						if (minDistance==0) {
							minDistance = distance;
							activeSector = this;
						}else if (distance < minDistance) {// marked as acitve if current has shorter distance to the touch
								minDistance = distance;
								activeSector = this;
							}  
						}
					}
				}
			
			if (this.children != null) {
				for (int i = 0, size = children.length; i < size; i++) {
					children[i].hitTest(p2);
				}
			}	
		}
		private boolean isSelectable(){
			return prev!=null
                    && (this.hasSweep()||prev.hasSweep());
		}
		private boolean hasSweep(){
			return (endAngle-startAngle)>0.02F;
		}
		
		public int childCount(){
			return children!=null?1:0;
		}
		public Sector getChild(int i){
			return children!=null?children[i]:null;
		}

	}

	private static final class StepResult {
		double delta;// overall delta degree, not of one sector or towards one direction
		boolean moved;// 是否移动了
	}
	/******************** End of inner class part ************************/

	/***************** interface define part *****************************/
	public interface RateListener {

		/**
		 * called on every move that changes the rates
		 */
		public void onRateChange(Sector[] children,
				Sector active, boolean isSelectingParent, boolean commited);
		
		/**called when a sector is selected**/
		public void onSelectedBlockTypeChange(boolean isSelectingParent); 
	}
}
