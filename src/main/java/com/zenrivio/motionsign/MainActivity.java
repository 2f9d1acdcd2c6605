/*
 * Stores the screen size in Global, then loads the splash ad into splash_container, but only when
 * ManisManager.instance().shouldShowAd() is true. The banner, into banner_container, and the
 * interstitial are requested only from the splash listener's onNext, after the splash container is
 * hidden. onDestroy calls ManisManager's destroy before the Activity's own teardown.
 */
package com.zenrivio.motionsign;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 启动页：先展示开屏广告，之后展示 banner 和插屏广告
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Global's fields stay 0 until this runs, so code that reads them earlier gets 0.
        Global.windowsWidth = metrics.widthPixels;
        Global.windowsHeight = metrics.heightPixels;
        if (ManisManager.instance().shouldShowAd()) {
            final FrameLayout splashContainer = findViewById(R.id.splash_container);
            ManisManager.instance().loadSplashAd(this, splashContainer, new ManisManager.OnAdListener() {
                @Override
                public void onNext() {
                    splashContainer.setVisibility(View.GONE);
                    ManisManager.instance().loadExpressAd(MainActivity.this, findViewById(R.id.banner_container));
                    ManisManager.instance().loadInteractionExpressAd(MainActivity.this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        ManisManager.instance().destroy();
        super.onDestroy();
    }
}
