/*
 * Hosts the scanning screen. It creates the CameraManager singleton, hands it the result handler,
 * stacks the camera preview, the viewfinder mask and an animated scan line, and ties the camera to
 * the surface lifecycle. The camera opens from onResume when the surface already exists, otherwise
 * from surfaceCreated, and closes in onPause. Decoded text comes back through ScanResultHandler
 * into handleResult, which subclasses override.
 */
package com.lanvelix.cbframework.barcode.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.barcode.camera.CameraManager;
import com.lanvelix.cbframework.barcode.view.ViewfinderView2;

/**
 * 这个类是扫描界面，展示扫描二维码
 * 界面包括surfaceView、扫描框和扫描动画线
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback
{
    private Context                            context= this;
    
    private SurfaceView                        surfaceView;
    
    private Rect                               framingRect= null;
    
    private ImageView                          scanLine;
    
    boolean                                    active= false;
    
    private final Handler                      resultHandler;
    
    private boolean                            hasSurface= false;
    
    private FrameLayout                        rootLayout;
    
    private com.lanvelix.cbframework.barcode.view.ViewfinderView2 viewfinderView;
    
    /**
     * Receives a non-empty frame result, or a file result that may be null. After a frame result
     * the decoding flag stays set, so later frames are dropped until startPreview runs again.
     */
    public void handleResult(String result)
    {
        // 扫描结果回调，默认不做处理
    }
    
    public CaptureActivity()
    {
        super();
        // Built in the constructor so it already exists when onCreate passes it to the camera
        // manager.
        resultHandler= new ScanResultHandler(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // DecodeHandler copies the result handler once when it is built, so setResultHandler must
        // run before the first preview frame starts the decode thread.
        super.onCreate(savedInstanceState);
        
        // 初始化二维码扫描配置
        CameraManager.init(context);
        // 初始化CameraManager结果处理Handler
        CameraManager.getInstance().setResultHandler(resultHandler);
        
        // 根布局
        rootLayout= new FrameLayout(context);
        // The preview and the viewfinder share these full-size params. The FrameLayout draws later
        // children on top, so the mask covers the preview and the scan line covers both.
        ViewGroup.LayoutParams lp=
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        
        // 扫描区域
        surfaceView= new SurfaceView(context);
        surfaceView.setLayoutParams(lp);
        rootLayout.addView(surfaceView);
        
        viewfinderView= new ViewfinderView2(context);
        viewfinderView.setLayoutParams(lp);
        rootLayout.addView(viewfinderView);
        
        // 扫描动画线
        scanLine= new ImageView(context);
        ViewGroup.LayoutParams lp1=
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanLine.setLayoutParams(lp1);
        scanLine.setBackgroundResource(com.lanvelix.cbframework.R.drawable.fw_qrcode_scan_line);
        // Stays hidden until onWindowFocusChanged sizes it and starts its animation.
        scanLine.setVisibility(View.INVISIBLE);
        rootLayout.addView(scanLine);
        
        setContentView(rootLayout);
        
        hasSurface= false;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // 关闭摄像头
        CameraManager.getInstance().closeDriver();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // 打开摄像头
        SurfaceHolder surfaceHolder= surfaceView.getHolder();
        // hasSurface is true only between surfaceCreated and surfaceDestroyed.
        if (hasSurface)
        {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            openCamera(surfaceHolder);
        }
        else
        {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs once per activity, because the cached framingRect blocks any repeat on later focus
        // changes.
        if (hasFocus && framingRect == null)
        {
            framingRect= CameraManager.getInstance().getFramingRect();
            scanLine.setVisibility(View.VISIBLE);
            int scanLineSize= scanLine.getHeight();
            
            // The line sits at the layout's top-left, so these deltas are screen coordinates. On a
            // 1080x1920 screen the rect runs from 135,555 to 945,1365, and a 20 px line sweeps
            // from 550 to 1345, ending flush with the bottom edge.
            int start= framingRect.top - scanLineSize / 4;
            int end= framingRect.bottom - scanLineSize;
            
            TranslateAnimation transAnimation= new TranslateAnimation(framingRect.left, framingRect.left, start, end);
            scanLine.getLayoutParams().width= framingRect.width();
            // Repeats forever, jumping back to the start every 2000 ms.
            transAnimation.setRepeatCount(-1);
            transAnimation.setRepeatMode(Animation.RESTART);
            transAnimation.setDuration(2000);
            scanLine.clearAnimation();
            scanLine.startAnimation(transAnimation);
        }
    }
    
    /**
     * 打开摄像头并开始预览
     *
     * @param surfaceHolder 显示预览画面的surface
     */
    private void openCamera(SurfaceHolder surfaceHolder)
    {
        // openDriver returns null when Camera.open finds no camera. startPreview then skips the
        // camera and only clears the decoding flag.
        try
        {
            CameraManager.getInstance().openDriver(surfaceHolder);
            CameraManager.getInstance().startPreview();
        }
        catch (Exception ioe)
        {
            Toast.makeText(this, "照相机打开失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if (!hasSurface)
        {
            hasSurface= true;
            // Opens here only when onResume found no surface, and the flag stops a second open.
            openCamera(holder);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera at once.
        hasSurface= false;
    }
}
