package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.GdtStandIn;

/**
 * Stand-in for the GDT ad SDK's GDTADManager (not the real SDK): initWith records the app id and
 * keeps the application context, which getAppContext returns (null before initWith).
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private Context appContext;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        GdtStandIn.record("init " + appId);
    }

    public Context getAppContext() {
        return appContext;
    }
}
