package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: it serves
 * plain placeholder ads on this machine, with no network and no files.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often", "Misleading"};

    private final View mView;
    private final int mWidth, mHeight;
    private ExpressAdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private Dialog mDialog;
    private boolean mDisliked;

    TTNativeExpressAd(Context context, int width, int height, int color) {
        mWidth = width;
        mHeight = height;
        mView = TTAdNative.placeholder(context, width, height, color);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(mView, TTAdNative.DOWNLOAD);
                TTAdNative.download(mDownloadListener);
            }
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mListener.onAdShow(mView, TTAdNative.DOWNLOAD);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * A long press on the ad opens the dislike choice over the activity. Only the first pick is
     * taken; a later one is refused.
     */
    public void setDislikeCallback(final Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(activity)
                        .setItems(DISLIKE_REASONS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mDisliked) {
                                    callback.onRefuse();
                                } else {
                                    mDisliked = true;
                                    callback.onSelected(which, DISLIKE_REASONS[which]);
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.onCancel();
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    public int getInteractionType() {
        return TTAdNative.DOWNLOAD;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * The placeholder carousel holds one ad, so there is nothing to rotate.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    /**
     * Answers on a later pass of the main thread, as a render does.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports success with the slot's size, while the real SDK can answer
                // onRenderFail instead.
                mListener.onRenderSuccess(mView, mWidth, mHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.setContentView(mView, mView.getLayoutParams());
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener instanceof AdInteractionListener)
                    ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Takes the ad off the screen.
     */
    public void destroy() {
        if (mDialog != null)
            mDialog.dismiss();
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
    }
}
