/*
 * Loads bitmaps by URL through two cache levels and hands results to callers on the main thread.
 * loadBitmap returns a memory-cache hit at once; otherwise it files a BitmapRef under its disk
 * file path in requestMap and starts a worker through ThreadUtil. The worker tries DiskCache, then
 * downloads through FrameworkManager, fills both caches and posts the ref to a main-looper
 * Handler. The Handler takes out the list of refs waiting on that path and invokes each callback.
 * MemoryCache is keyed by URL and DiskCache by file path.
 */
package com.lanvelix.newmobilebank.common.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BitmapManager {

    /**
     * Application context taken once, when the class loads; only its main looper is used, to build
     * the handler below.
     */
    private static Context mContext = ApplicationExtension.getInstance();

    /**
     * Holder class: the JVM creates the singleton when getInstance first touches this class, so
     * creation is lazy and happens once.
     */
    private static class BitmapManagerInstance {

        public static BitmapManager instance = new BitmapManager();
    }

    final private int BITMAP_LOAD_INIT = 0x11;

    final private int BITMAP_LOADING = 0x12;

    final private int BITMAP_LOAD_DONE = 0x13;

    final private int BITMAP_LOAD_ERROR = 0x19;

    /**
     * Pending requests grouped by target file path, so that when one file is decoded every
     * callback waiting on it is notified. requestLoad writes it on the caller's thread and the
     * handler drains it on the main thread, with no locking.
     */
    Map<String, ArrayList<BitmapRef>> requestMap = new HashMap<String, ArrayList<BitmapRef>>();

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker finished the
     * load.
     */
    Handler bitmapManagerHander = new Handler(
            mContext.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            final BitmapRef bitmapReq = (BitmapRef) msg.obj;

            // Only BITMAP_LOAD_DONE has a case here; the other codes sent by loadFromNet fall
            // through without action.
            switch (msg.what) {
            case BITMAP_LOAD_DONE:
                LoggerUtil.debug("download", "send to msg- start------->"
                        + bitmapReq.getUrl());
                // The list is removed before the callbacks run, so a request made from inside a
                // callback starts a fresh list instead of being wiped by the clear below.
                ArrayList<BitmapRef> refList =
                        requestMap.remove(bitmapReq
                                .getFilePath());

                if ((null != refList) && (refList.size() > 0)) {

                    for (BitmapRef ref : refList) {
                        if (ref != null) {
                            if (ref.getCallback() != null) {
                                // Every waiter gets the same Bitmap instance, paired with its own
                                // URL, because several URLs can map to one file path.
                                ref.getCallback().onLoaded (ref.getUrl(),
                                        bitmapReq.getBitmap());
                            }
                        }
                    }

                    refList.clear();
                }
                LoggerUtil.debug("download", "send to msg- end------->"
                        + bitmapReq.getUrl());

            }
        };
    };

    DiskCache diskCache;

    MemoryCache memoryCache;

    /**
     * Each instance builds its own caches, so another instance would not share entries with the
     * singleton.
     */
    protected BitmapManager() {
        diskCache = new DiskCache();
        memoryCache = new MemoryCache();
    }

    public static BitmapManager getInstance() {
        return BitmapManagerInstance.instance;
    }
    
    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of four for the
     * default ARGB_8888. The stream is closed in finally even if decoding throws. The logged size
     * is in KB: a 200x100 image takes 40000 bytes and is logged as 39.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap b;
        try {
            b = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LoggerUtil.warn("BitmapManager=======>", "close failed " + resId);
            }
        }
        LoggerUtil.warn("BitmapManager=======>","内存加载的图片大小" + resId + "==========>" + (b.getByteCount() / 1024));
        return b;
     }

    public Bitmap loadBitmap(String url,
            BitmapLoadCallback callback) {

        return loadBitmap(url, null, callback);
    }

    /**
     * Returns the memory-cached bitmap at once and does not invoke the callback in that case. On a
     * miss it returns null, and the callback later receives the result on the main thread. An
     * empty URL returns null and never calls back.
     */
    public Bitmap loadBitmap(String url, String localStoreDir,
            BitmapLoadCallback callback) {

        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(url)) {
            Bitmap memerybitmap = memoryCache.get(url);
            if (memerybitmap != null) {
                bitmap = memerybitmap;
            } else {
                String cachefile = diskCache.urlToFilePath(url, localStoreDir);
                if (cachefile != null) {
                    BitmapRef bmr = new BitmapRef(url, cachefile, localStoreDir, callback);
                    requestLoad(bmr);
                }
            }
        }

        return bitmap;
    }

    private void requestLoad(BitmapRef bref) {

        // A duplicate file path is appended to the existing list, yet loadFromNet below still runs
        // for it, so each request starts its own background load.
        if (requestMap.containsKey(bref.getFilePath())) {

            requestMap.get(bref.getFilePath()).add(bref);

        } else {

            ArrayList<BitmapRef> refList = new ArrayList<BitmapRef>();
            refList.add(bref);
            requestMap.put(bref.getFilePath(), refList);

        }
        loadFromNet(bref);
    }

    private void loadFromNet(final BitmapRef ref) {

        ThreadUtil.run(new Runnable() {
            @Override
            public void run() {

                // Disk is checked before the network; a disk hit is also copied into memory so the
                // next loadBitmap for this URL returns synchronously.
                Bitmap fileBitmpa = diskCache.get(ref.getFilePath());
                if (fileBitmpa != null) {
                    //确保保存bitmap进内存
                    if (memoryCache.get(ref.getUrl()) == null) {
                        memoryCache.put(ref.getUrl(), fileBitmpa);
                    }
                    ref.setBitmap(fileBitmpa);
                    bitmapManagerHander.obtainMessage(
                            BITMAP_LOAD_DONE,
                            ref).sendToTarget();
                } else {
                    Bitmap netbitmap = FrameworkManager.baseBitmapRequestFromUrl (ref.getUrl());
                    // A null bitmap or one with zero width or height is neither cached nor
                    // delivered.
                    if (netbitmap != null && netbitmap.getWidth() > 0 && netbitmap.getHeight() > 0) {
                        // Disk is keyed by file path and memory by URL, matching the lookups in
                        // loadBitmap and in the disk branch above.
                        diskCache.put(ref.getFilePath(), netbitmap);
                        memoryCache.put(ref.getUrl(), netbitmap);
                        ref.setBitmap(netbitmap);
                        bitmapManagerHander.obtainMessage(
                                BITMAP_LOAD_DONE,
                                ref).sendToTarget();
                    } else {
                        bitmapManagerHander.obtainMessage(
                                BITMAP_LOAD_ERROR,
                                ref).sendToTarget();
                    }
                }
            }
        });
    }

    //清除缓存
    public void clearCache() {
        // Removes only files in DiskCache's default directory; memory entries and files under
        // custom directories remain.
        diskCache.clearCache();
    }
    
    /**
     * Deletes the file that urlToFilePath derives for this URL and directory; any copy in the
     * memory cache stays.
     */
    public boolean deleteFile(String url, String localStoreDir) {
        return diskCache.deleteFile(url, localStoreDir);
    }

}
