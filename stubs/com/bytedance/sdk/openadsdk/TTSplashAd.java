package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final int COUNTDOWN_MS = 5000;

    private final FrameLayout mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mOver;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            end(false);
        }
    };

    TTSplashAd(Context context, int width, int height) {
        mView = new FrameLayout(context);
        final View ad = TTAdNative.placeholder(context, width, height, Color.rgb(0x15, 0x65, 0xC0));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click in this stub always counts as a download click and starts the fake
                // download. With the ad SDK, what a click does depends on the loaded ad's
                // interaction type.
                if (mListener != null)
                    mListener.onAdClicked(ad, TTAdNative.DOWNLOAD);
                TTAdNative.download(mDownloadListener);
            }
        });
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(true);
            }
        });
        mView.addView(ad);
        mView.addView(skip);
        // Shown once on screen; the listener is set after the view is added, so it is told later.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onAdShow(mView, TTAdNative.DOWNLOAD);
                    }
                });
                mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacks(mTimeOver);
            }
        });
    }

    /**
     * Ends the splash once, by a skip or at the countdown's end.
     */
    private void end(boolean skipped) {
        if (mOver)
            return;
        mOver = true;
        mHandler.removeCallbacks(mTimeOver);
        if (mListener == null)
            return;
        if (skipped)
            mListener.onAdSkip();
        else
            mListener.onAdTimeOver();
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * This stub always reports the download type. The ad SDK reports the interaction type of the
     * ad it loaded, which can differ from ad to ad.
     */
    public int getInteractionType() {
        return TTAdNative.DOWNLOAD;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
