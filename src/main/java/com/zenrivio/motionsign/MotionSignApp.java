/*
 * At process start, sets up HabitSharedPre, then calls ManisManager's sdkInit, both before any
 * Activity is created.
 */
package com.zenrivio.motionsign;

import android.app.Application;

/**
 * 应用入口：初始化用户数据和穿山甲
 */
public class MotionSignApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HabitSharedPre.init(this);
        ManisManager.instance().sdkInit(this);
    }
}
