package com.lanvelix.cbframework.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import com.lanvelix.cbframework.barcode.decode.DecodeHandler;

/**
 * This object wraps the Camera service object. The implementation
 * encapsulates the steps needed to take preview-sized images, which are used
 * for both preview and decoding.
 */
@SuppressWarnings("deprecation")
public class CameraManager
{
    private final ScreenResolution                   screenResolution;
    private Camera                                   camera;
    private Rect                                     framingRect;
    private boolean                                  previewing;
    private HandlerThread                            decodeThread;
    private Handler                                  decodeHandler;
    private Handler                                  resultHandler;
    private boolean                                  decoding;
    private Handler                                  autoFocusHandler;
    private static CameraManager                     instance;
    private android.hardware.Camera.AutoFocusCallback autoFocusCallback;
    private android.hardware.Camera.PreviewCallback   previewCallback;
    
    private CameraManager(Context context)
    {
        // A Handler built with no Looper binds to the calling thread, so focus requests run on the
        // thread that called init, which is the main thread from CaptureActivity.onCreate.
        autoFocusHandler= new AutoFocusHandler(this);
        
        screenResolution= new ScreenResolution(context);
        
        autoFocusCallback= new AutoFocusListener();
        
        previewCallback= new PreviewFrameListener();
    }
    
    /**
     * Returns null until init has run.
     */
    public static CameraManager getInstance()
    {
        return instance;
    }
    
    /**
     * Each call replaces the shared instance, so cached state such as the framing rect starts
     * over.
     */
    public static void init(Context context)
    {
        instance= new CameraManager(context);
    }
    
    /**
     * Opens the camera driver and attaches it to the preview surface.
     *
     * @param holder The surface object which the camera will draw preview frames
     *               into.
     * @throws Exception Indicates the camera driver failed to open or to attach
     *                   to the surface.
     */
    public synchronized Camera openDriver(SurfaceHolder holder) throws Exception
    {
        // Reuses a camera that is already open, so a second call only re-attaches the surface.
        if (!isOpen())
        {
            camera= Camera.open();
        }
        
        // Camera.open() returns null when the device has no back-facing camera.
        if (camera == null)
        {
            return null;
        }
        
        camera.setPreviewDisplay(holder);
        
        if (!previewing)
        {
            previewing= true;
        }
        
        // Turns the on-screen preview for portrait use; frames given to the preview callback are
        // not rotated.
        camera.setDisplayOrientation(90);
        
        return camera;
    }
    
    public void setResultHandler(Handler handler)
    {
        resultHandler= handler;
    }
    
    public void setDecoding(boolean decoding)
    {
        this.decoding= decoding;
    }
    
    public boolean isOpen()
    {
        return camera != null;
    }
    
    /**
     * Called from AutoFocusHandler; once closeDriver has cleared the camera this does nothing,
     * which ends the focus loop.
     */
    public void requestAutoFocus()
    {
        if (camera != null)
        {
            camera.autoFocus(autoFocusCallback);
        }
    }
    
    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver()
    {
        if (isOpen())
        {
            // The callback is cleared before release so no frame reaches the decode handler after
            // the camera is gone.
            camera.setPreviewCallback(null);
            camera.release();
            camera= null;
        }
        
        // getDecodeHandler starts a fresh decode thread on next use.
        if (decodeThread != null)
        {
            decodeThread.quit();
            decodeThread= null;
            decodeHandler= null;
        }
    }
    
    /**
     * Tells the camera to start drawing preview frames.
     */
    public synchronized void startPreview()
    {
        if (isOpen())
        {
            camera.setPreviewCallback(previewCallback);
            // The autofocus below starts the loop that AutoFocusListener keeps going.
            camera.startPreview();
            // 请求相机开始聚焦
            camera.autoFocus(autoFocusCallback);
        }
        
        // Clearing the busy flag lets the next preview frame be decoded.
        decoding= false;
    }
    
    public Handler getAutoFocusHandler()
    {
        return this.autoFocusHandler;
    }
    
    /**
     * Calculates the framing rect which the UI should draw to show the user where
     * to place the barcode.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public Rect getFramingRect()
    {
        Point screenResolution= this.screenResolution.getResolution();
        
        if (framingRect == null)
        {
            // A centred square with a side of 3/4 of the screen width, computed once and cached.
            // Example: 1080x1920 gives side 810 and rect (135, 555, 945, 1365).
            int width= screenResolution.x * 3 / 4;
            
            int leftOffset= (screenResolution.x - width) / 2;
            int topOffset= (screenResolution.y - width) / 2;
            
            framingRect= new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        
        return framingRect;
    }
    
    public Handler getResultHandler()
    {
        return resultHandler;
    }
    
    public boolean isDecoding()
    {
        return decoding;
    }
    
    /**
     * Starts one "decode" HandlerThread on first use, so decoding runs off the UI thread.
     */
    public Handler getDecodeHandler()
    {
        if (decodeHandler == null)
        {
            decodeThread= new HandlerThread("decode");
            decodeThread.start();
            decodeHandler= new DecodeHandler(decodeThread.getLooper());
        }
        
        return decodeHandler;
    }
}
