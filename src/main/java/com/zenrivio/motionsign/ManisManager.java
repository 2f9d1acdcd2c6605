/*
 * Wraps the TTAdSdk ad SDK behind one shared instance that decides whether the current user should
 * see ads and loads splash, interstitial-style interaction, and banner express ads. sdkInit must
 * run once before any load call, because every loader goes through getTTAdManager, which throws
 * until the static init flag is set. Each loader builds an AdSlot, asks a freshly created
 * TTAdNative to load it, and reacts in SDK callbacks that log, attach views to caller-supplied
 * containers, or hand control back to the caller. The last loaded express ad is kept so destroy
 * can release it.
 */
package com.zenrivio.motionsign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrivio.motionsign.util.LogHelper;
import com.zenrivio.motionsign.util.ToastHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.Date;
import java.util.List;

/**
 * 穿山甲管理器
 */
public class ManisManager {

    /**
     * Volatile so the double-checked locking in instance() never hands another thread a reference
     * to a partly built manager.
     */
    private static volatile ManisManager sInstance;
    /**
     * Shared by the download listeners of both interaction and banner ads; once set it stays true
     * for the life of the singleton, so the "downloading" log is written at most once across all
     * express ads.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Lazily creates the singleton, checking once without the lock for speed and again inside it
     * so two racing threads cannot both construct an instance.
     */
    public static ManisManager instance() {
        if (sInstance == null) {
            synchronized (ManisManager.class) {
                if (sInstance == null) {
                    sInstance = new ManisManager();
                }
            }
        }
        return sInstance;
    }

    private static boolean sInit;
    private static final String appId = "YOUR_APP_ID";
    private static final String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private static final String cpCodeId = "YOUR_INTERACTION_CODE_ID";
    private static final String bannerCodeId = "YOUR_BANNER_CODE_ID";
    /**
     * Passed as the timeout argument of the splash load; when it elapses without a result, the
     * splash listener's onTimeout runs.
     */
    private static final int AD_TIME_OUT = 3500;

    /**
     * Gate for every SDK access: it throws a RuntimeException until sdkInit has set sInit, so
     * calling any loader before initialization fails immediately instead of misusing the SDK.
     */
    private static TTAdManager getTTAdManager() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Configures and starts the SDK with the application context and then requests the SDK's
     * permissions; it must be called before any load method.
     */
    void sdkInit(Application context) {
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView
                        .appName(context.getString(R.string.app_name))
                        .titleBarTheme(1) // 落地页主题
                        .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)// 是否支持多进程，true支持
                        .build());
        // The flag is set before the permission request on purpose, because that request goes
        // through getTTAdManager, which would otherwise throw.
        sInit = true;
        // 请求必要的权限
        getTTAdManager().requestPermissionIfNecessary(context);
    }

    /**
     * Combines stored user fields into a single yes or no; any one blocking condition wins, and
     * ads show only when none applies. Example: userId 400000, not VIP, depositAfterAdd true,
     * adExtendHour 24 and 30 hours since createTime gives true; the same user at 24 hours gives
     * false because the comparison is less-than-or-equal.
     */
    public boolean shouldShowAd() {
        int id = HabitSharedPre.instance().getInt("userId");
        boolean isVip = HabitSharedPre.instance().getBoolean("isVip");//是否是VIP
        boolean depositAfterAdd = HabitSharedPre.instance().getBooleanDefTrue("depositAfterAdd");
        int adExtendHour = HabitSharedPre.instance().getInt("adExtendHour");//注册超过该小时数才显示广告
        long createTime = HabitSharedPre.instance().getLong("createTime");
        long nowTime = new Date().getTime();
        // Integer division truncates to whole hours: 5,400,000 ms since creation is 1 hour, not
        // 1.5.
        long hours = (nowTime - createTime) / (60 * 60 * 1000);
        boolean shouldShow = false;
        // User ids at or below 349400 never see ads except id 96; a missing id read as 0 also
        // falls into this blocked range.
        if ((id <= 349400 && id != 96) ||
                isVip ||
                !depositAfterAdd ||
                hours <= adExtendHour) {
            shouldShow = false;
        } else
            shouldShow = true;
        LogHelper.i(ManisManager.class, "ManisManager shouldShowAd createTime=" + createTime + " userId=" + id + " 审核模式=" + (!depositAfterAdd) + " 已注册小时=" + hours);
        LogHelper.i(ManisManager.class, "ManisManager shouldShowAd " + shouldShow);
        return shouldShow;
    }

    /**
     * Replaced by a new instance on every load call, so it always refers to the native loader of
     * the most recent request.
     */
    private TTAdNative mTTAdNative;

    /**
     * Single callback the splash flow uses to tell the caller it may move on, whether the ad
     * failed, timed out, was skipped or finished.
     */
    public interface OnAdListener {
        void onNext();
    }

    /**
     * Loads a full-window splash ad into mContainer and calls onAdListener.onNext on every failure
     * or completion path. The context is cast to Activity when the ad arrives, so a non-Activity
     * context throws ClassCastException there.
     */
    public void loadSplashAd(final Context context, final FrameLayout mContainer, final OnAdListener onAdListener) {
        mTTAdNative = getTTAdManager().createAdNative(context);
        // Image size follows Global.windowsWidth and Global.windowsHeight, so those must already
        // hold the window size when this runs.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Global.windowsWidth, Global.windowsHeight)
                .build();
        LogHelper.i(ManisManager.class, "ManisManager " + Global.windowsWidth + " " + Global.windowsHeight);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                LogHelper.e(ManisManager.class, "ManisManager onError " + message);
                // Error and timeout both fall straight through to onNext, so the caller continues
                // without a splash.
                if (onAdListener != null)
                    onAdListener.onNext();
            }

            @Override
            @MainThread
            public void onTimeout() {
                LogHelper.d(ManisManager.class, "ManisManager onTimeout 开屏广告加载超时");
                if (onAdListener != null)
                    onAdListener.onNext();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                LogHelper.i(ManisManager.class, "ManisManager 开屏广告请求成功");
                // A null ad returns before any listener is set or onNext is called, so the caller
                // gets no callback on this path.
                if (ad == null)
                    return;
                View view = ad.getSplashView();
                // The view is attached only when it exists, a container was given and the Activity
                // is still alive; otherwise onNext is called at once, yet the interaction
                // listeners below are still registered on the ad.
                if (view != null && mContainer != null && !((Activity) context).isFinishing()) {
                    mContainer.setVisibility(View.VISIBLE);
                    // Clearing first keeps exactly one splash view in the container if it is
                    // reused.
                    mContainer.removeAllViews();
                    mContainer.addView(view);
                } else {
                    if (onAdListener != null)
                        onAdListener.onNext();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdClicked 开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdShow 开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        LogHelper.i(ManisManager.class, "ManisManager onAdSkip 开屏广告跳过");
                        // Skip and countdown end both finish the splash, so each one hands control
                        // back through onNext.
                        if (onAdListener != null)
                            onAdListener.onNext();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogHelper.i(ManisManager.class, "ManisManager onAdTimeOver 开屏广告倒计时结束");
                        if (onAdListener != null)
                            onAdListener.onNext();
                    }
                });
                // 4: 下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, unlike mHasShowDownloadActive, so each splash ad logs
                        // its first active download once.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                LogHelper.i(ManisManager.class, "ManisManager onDownloadActive 下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadPaused 下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFailed 下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFinished 下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onInstalled 已安装...");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Holds the express ad last loaded by either loadInteractionExpressAd or loadBannerExpressAd;
     * a later load of either kind overwrites it, and destroy releases only this one.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Loads an interaction express ad and shows it over the given Activity as soon as rendering
     * succeeds; nothing is returned to the caller, and failures are only logged.
     */
    public void loadInteractionExpressAd(final Context context) {
        mTTAdNative = getTTAdManager().createAdNative(context);
        // Up to three ads are requested, but only the first delivered one is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cpCodeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(300, 300) // 广告大小
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogHelper.e(ManisManager.class, "ManisManager onError " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Empty or null results end the flow silently without showing anything.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Kept in a final local as well as the field, so the render callback shows this
                // exact ad even if mTTAd is overwritten by a later load before rendering finishes.
                final TTNativeExpressAd ad = ads.get(0);
                mTTAd = ad;
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        LogHelper.i(ManisManager.class, "ManisManager onAdDismiss 广告关闭");
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdClicked 广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdShow 广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogHelper.i(ManisManager.class, "ManisManager onRenderFail " + msg + " code:" + code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Showing is deferred to this callback because the ad has no usable view
                        // until render() completes.
                        LogHelper.i(ManisManager.class, "ManisManager onRenderSuccess 渲染成功");
                        //在渲染成功的回调时展示广告
                        ad.showInteractionExpressAd((Activity) context);
                    }
                });
                // The dislike callback needs the Activity, so context must be one here too;
                // choosing a reason shows a thank-you toast, while cancel and refuse are only
                // logged.
                mTTAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        showToast(context, "\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.i(ManisManager.class, "ManisManager onCancel 点击取消");
                    }

                    @Override
                    public void onRefuse() {
                        LogHelper.i(ManisManager.class, "ManisManager onRefuse 您已成功提交反馈，请勿重复提交哦！");
                    }
                });
                // 4: 下载类广告
                if (mTTAd.getInteractionType() == 4) {
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogHelper.i(ManisManager.class, "ManisManager 点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Checks and sets the shared flag, so this message appears at most
                            // once for the whole manager.
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                                LogHelper.i(ManisManager.class, "ManisManager onDownloadActive 下载中，点击暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadPaused 下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFailed 下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onInstalled 安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFinished 点击安装");
                        }
                    });
                }
                // Rendering starts only after all listeners are attached, so the render success or
                // failure callback reaches the listener set above.
                mTTAd.render();
            }
        });
    }

    /**
     * Loads a banner express ad into mExpressContainer, replacing whatever it held; the container
     * is emptied up front, on load error and on dislike, so a failed or rejected banner leaves it
     * blank.
     */
    public void loadExpressAd(final Context context, final FrameLayout mExpressContainer) {
        mTTAdNative = getTTAdManager().createAdNative(context);
        mExpressContainer.removeAllViews();
        // Width is the window width from Global and height is passed as 0; three ads are requested
        // and only the first is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerCodeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(Global.windowsWidth, 0)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogHelper.i(ManisManager.class, "ManisManager onError " + code + ", " + message);
                // Clearing on error ensures no stale banner stays visible after a failed request.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Sets the banner slide interval to 30 * 1000 = 30000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdClicked 广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogHelper.i(ManisManager.class, "ManisManager onAdShow 广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogHelper.i(ManisManager.class, "ManisManager onRenderFail " + code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogHelper.i(ManisManager.class, "ManisManager onRenderSuccess 渲染成功");
                        // Removing before adding keeps a single banner view even if rendering
                        // reports success more than once.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });
                //dislike设置
                mTTAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Selecting any dislike reason removes the banner from the container; the
                        // ad object itself stays in mTTAd until destroy.
                        LogHelper.i(ManisManager.class, "ManisManager 点击 " + value);
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        LogHelper.i(ManisManager.class, "ManisManager onCancel 点击取消");
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
                // 4: 下载类广告
                if (mTTAd.getInteractionType() == 4) {
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogHelper.i(ManisManager.class, "ManisManager 点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Uses the same shared flag as the interaction ad listener, so
                            // whichever express ad downloads first uses up the single log.
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                                LogHelper.i(ManisManager.class, "ManisManager onDownloadActive 下载中，点击暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadPaused 下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFailed 下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFinished 安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogHelper.i(ManisManager.class, "ManisManager onDownloadFinished 点击安装");
                        }
                    });
                }
                // Starts rendering once the interaction, dislike and download listeners are in
                // place; the banner view appears only through onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    /**
     * Thin wrapper over ToastHelper, used for the dislike feedback message.
     */
    private void showToast(Context context, String msg) {
        ToastHelper.show(context, msg);
    }

    /**
     * Releases only the express ad most recently stored in mTTAd; splash ads and earlier express
     * ads are not tracked here, and a null field makes this a no-op.
     */
    public void destroy() {
        if (mTTAd != null)
            mTTAd.destroy();
    }
}
