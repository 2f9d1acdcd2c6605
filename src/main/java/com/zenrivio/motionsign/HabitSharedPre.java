/*
 * Reads user values from the private SharedPreferences file "habit" through one lazily created
 * instance. init must run before any getter, because prefs() uses the stored application context
 * and throws a NullPointerException while it is null. Each getter looks the file up again and
 * gives a fixed default for a missing key: 0, false, true or 0L.
 */
package com.zenrivio.motionsign;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据存储，保存在 habit 文件中
 */
public class HabitSharedPre {

    /**
     * Volatile so the double-checked locking in instance() never hands another thread a half-built
     * object.
     */
    private static volatile HabitSharedPre sInstance;
    private Context mContext;

    public static HabitSharedPre instance() {
        if (sInstance == null) {
            synchronized (HabitSharedPre.class) {
                if (sInstance == null) {
                    sInstance = new HabitSharedPre();
                }
            }
        }
        return sInstance;
    }

    /**
     * Called by the Application each time it is created, so the values are read from its
     * context.
     */
    public static void init(Context context) {
        instance().mContext = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("habit", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBooleanDefTrue(String key) {
        return prefs().getBoolean(key, true);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }
}
