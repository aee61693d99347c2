/*
 * Keeps a process-wide instance that builds resource and preference helpers from an application
 * context. init() must run on the main thread; it creates an instance, stores the context, and
 * calls onCreate itself. onCreate publishes the instance and then builds the components.
 */
package com.talvivex.android.libtc;

import a.a.a.a.a.j.i;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.talvivex.android.libtc.util.LocalPrefs;
import com.talvivex.android.libtc.util.ResourceHelper;

public class WebApp extends Application {

    private static WebApp instance;
    private ResourceHelper resourceHelper;
    private LocalPrefs localPrefs;
    private Application appContext;
    private Object userData = null;

    public static WebApp getInstance() {
        return instance;
    }

    public static void init(Context applicationContext) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in main thread.");
        }
        WebApp app = new WebApp();
        // The context is set before onCreate because initComponents builds its helpers from it,
        // and those helpers throw on a null context.
        app.appContext = (Application) applicationContext.getApplicationContext();
        app.onCreate();
    }


    private void initComponents() {
        i.a(appContext);
        this.resourceHelper = new ResourceHelper(appContext);
        this.localPrefs = new LocalPrefs(appContext);
    }

    public ResourceHelper getResourceHelper() {
        return resourceHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before the components are built, so getInstance returns it
        // even if a helper constructor throws afterwards.
        WebApp.instance = this;
        initComponents();
    }
}
