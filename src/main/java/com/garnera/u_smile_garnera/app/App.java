/*
 * Sets up the process-wide singletons when the app starts. onCreate stores the instance before
 * anything else, then starts the image loader, the push service and the Bluetooth manager. Until
 * it has run, get() and manager are both null.
 */
package com.garnera.u_smile_garnera.app;

import android.app.Application;

import com.garnera.u_smile_garnera.bluetooth.MyBluetoothManager;
import com.garnera.u_smile_garnera.utils.ImageLoaderUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: App.get() gives the instance to code without a Context (HostProfile,
 * LogonState, FollowManager), and manager is the one Bluetooth LE manager the measuring screens
 * share.
 */
public class App extends Application {
    private static App instance;
    public MyBluetoothManager manager;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the init calls below already sees App.get().
        instance = this;
        ImageLoaderUtil.init(this);
        JPushInterface.init(this);
        manager = new MyBluetoothManager(this);
    }
}
