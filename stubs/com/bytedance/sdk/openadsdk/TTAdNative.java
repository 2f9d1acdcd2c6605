package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Every placeholder is a download ad.
     */
    static final int DOWNLOAD = 4;
    private static final int NO_NETWORK = -1;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /**
     * Served at once, so the timeout never passes.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOffline()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                } else {
                    // Built at once from the slot's image size with no request made, whereas the
                    // real SDK fetches its splash over the network.
                    listener.onSplashAdLoad(new TTSplashAd(mContext, slot.imageWidth, slot.imageHeight));
                }
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener, Color.rgb(0x8E, 0x24, 0xAA));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener, Color.rgb(0x2E, 0x7D, 0x32));
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener, final int color) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOffline()) {
                    listener.onError(NO_NETWORK, "network unavailable");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(mContext, slot.expressWidth, slot.expressHeight, color));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetwork() == null;
    }

    /**
     * One solid colour with the word "Ad" on it; a size of 0 wraps the word.
     */
    static TextView placeholder(Context context, int width, int height, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * A tap on a download ad downloads its app.
     */
    static void download(TTAppDownloadListener listener) {
        if (listener != null) {
            // Reports fixed progress of 512 of 1024 bytes, then a finish, with no file written,
            // whereas the real SDK downloads the advertised app.
            listener.onDownloadActive(1024, 512, "ad.apk", "Ad");
            listener.onDownloadFinished(1024, "ad.apk", "Ad");
        }
    }
}
