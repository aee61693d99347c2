/*
 * Draws a dim mask over everything outside the camera manager's framing square, then marks the
 * square's four corners with L-shaped brackets. Both colors are read from resources once, at
 * construction.
 */
package com.lanvelix.cbframework.barcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.barcode.camera.CameraManager;

/**
 * 这个view是扫描界面的取景框，用画笔对界面部分重绘
 */
public class ViewfinderView2 extends View{
	
	private Context context;
	private int maskColor;
	private int frameColor;
	
	public ViewfinderView2(Context context) {
		super(context);
		initResources(context);
	}
	
	private void initResources(Context context){
		this.context = context;
		
    	Resources resources = context.getResources();
		maskColor = resources.getColor(R.color.maskColor);        
		frameColor = resources.getColor(R.color.frameColor);
	}
	
    
    @Override
    protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
        
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        
        // The camera manager computes the framing rect once and caches it, so every redraw uses
        // the same square.
        Rect frame = CameraManager.getInstance().getFramingRect();
		
		Paint paint = new Paint();
		// The four mask pieces do not overlap: the top and bottom pieces span the full width,
		// while the left and right pieces cover only the square's height.
		paint.setColor(maskColor);    
		
		//上面镂空
		canvas.drawRect(0, 0, width, frame.top, paint);
		//右边镂空  
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		//下面镂空 
		canvas.drawRect(0, frame.bottom, width, height, paint);
		//左边镂空 
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        
        //左上角
        paint.setColor(frameColor);
        // These offsets are zero. Each corner is two bars, 6 px thick and 25 px long. With the
        // square's top-left at 135,555, the vertical bar covers 135..141 by 555..580 and the
        // horizontal bar covers 135..160 by 555..561.
        int top = 0;
        int left = 0;
        canvas.drawRect(left+frame.left,top+frame.top,left+frame.left+6,top+frame.top+25, paint);
        canvas.drawRect(left+frame.left,top+frame.top,left+frame.left+25,top+frame.top+6, paint);
        
        //右上角
        canvas.drawRect(left+frame.right-6,top+frame.top,left+frame.right,top+frame.top+25, paint);
        canvas.drawRect(left+frame.right-25,top+frame.top,left+frame.right,top+frame.top+6, paint);
        
        //左下角
        canvas.drawRect(left+frame.left,top+frame.bottom-25,left+frame.left+6,top+frame.bottom, paint);
        canvas.drawRect(left+frame.left,top+frame.bottom-6,left+frame.left+25,top+frame.bottom, paint);
                
        //右下角
        canvas.drawRect(left+frame.right-6,top+frame.bottom-25,left+frame.right,top+frame.bottom, paint);
        canvas.drawRect(left+frame.right-25,top+frame.bottom-6,left+frame.right,top+frame.bottom, paint);
    }
}
