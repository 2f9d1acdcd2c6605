/*
 * Launches MainActivity under Robolectric and checks what ends up in splash_container,
 * banner_container and the latest Dialog. Each test writes the habit file through adUser() before
 * launching, because MainActivity asks shouldShowAd in onCreate. Ad loads and renders answer in
 * callbacks posted to the main looper, so the helpers idle it after each launch or tap. Ads are
 * reached by their visible text, Skip on the splash and Ad on a placeholder, and dislike is driven
 * by a long press.
 */
package com.zenrivio.motionsign;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as a device would: the manifest's Application runs sdkInit, then MainActivity
 * shows the ads of the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * 60 * 60 * 1000 = 3,600,000 fits in int; 48 * HOUR is then multiplied as long, so neither
     * overflows.
     */
    static final long HOUR = 60 * 60 * 1000;

    private ActivityController<MainActivity> controller;

    /**
     * Same file name and mode that HabitSharedPre reads, so values committed here are the ones the
     * app sees.
     */
    static SharedPreferences habit() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("habit", Context.MODE_PRIVATE);
    }

    /**
     * A user who passes every rule of shouldShowAd: registered two days ago, ads after 24 hours.
     */
    static SharedPreferences.Editor adUser() {
        // Returned uncommitted so a test can overwrite one key, such as userId 100, before
        // commit(); keys this editor leaves alone, like isVip, keep what an earlier commit in the
        // same test wrote.
        return habit().edit().putInt("userId", 400000).putInt("adExtendHour", 24)
                .putLong("createTime", System.currentTimeMillis() - 48 * HOUR);
    }

    private MainActivity launch() {
        // setup() runs create, start and resume and makes the Activity visible, so its views are
        // attached to a window; idle() then runs the loads and callbacks posted meanwhile.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view under root whose text contains the given text, ignoring case; get(0)
        // throws IndexOutOfBoundsException when none matches, failing the test at the lookup.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void pickFirstDislikeReason(View ad) {
        // The long press opens a list of reasons; clickOnItem(0) picks the first as if tapped, and
        // idle() runs anything the pick posted.
        ad.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
    }

    private MainActivity launchPastSplash() {
        adUser().commit();
        MainActivity activity = launch();
        // Tapping Skip ends the splash at once instead of waiting out its countdown; idle() then
        // delivers the banner and interstitial loads that follow.
        withText(activity.findViewById(R.id.splash_container), "Skip").performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    // Jobs 1 and 3: the Application's sdkInit lets the splash load, and it fills its container.
    @Test
    public void startShowsSplash() {
        adUser().commit();
        FrameLayout splash = launch().findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Exactly one child, and it is attached to a window, which is what starts the splash
        // countdown.
        assertEquals(1, splash.getChildCount());
        assertTrue(splash.getChildAt(0).isAttachedToWindow());
    }

    // Jobs 4 and 5, and the splash going on after a skip.
    @Test
    public void splashSkipShowsBannerAndInterstitial() {
        MainActivity activity = launchPastSplash();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // A banner that loads while the interstitial renders must not take the interstitial's place.
    @Test
    public void bannerLoadedDuringInterstitialRenderLeavesInterstitialShown() {
        // userId 100 makes shouldShowAd false, so launch() loads no ad and the test starts the
        // interstitial and then the banner itself.
        adUser().putInt("userId", 100).commit();
        MainActivity activity = launch();
        FrameLayout banner = activity.findViewById(R.id.banner_container);
        ManisManager.instance().loadInteractionExpressAd(activity);
        ManisManager.instance().loadExpressAd(activity, banner);
        // Both loads were posted before this idle(), so both answers and whatever they post run in
        // this one pass.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialDislikeShowsThanks() {
        launchPastSplash();
        // Searched in the Dialog's decor view, since the interstitial sits in the Dialog's window,
        // not the Activity's.
        pickFirstDislikeReason(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("感谢您的反馈"));
    }

    @Test
    public void bannerDislikeEmptiesContainer() {
        FrameLayout banner = launchPastSplash().findViewById(R.id.banner_container);
        pickFirstDislikeReason(banner.getChildAt(0));
        assertEquals(0, banner.getChildCount());
    }

    // Job 6: the interstitial loaded last is taken off the screen.
    @Test
    public void destroyReleasesLastAd() {
        launchPastSplash();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(interstitial.isShowing());
    }

    // Job 2: a user that shouldShowAd excludes gets no ad at all.
    @Test
    public void excludedUserSeesNoAd() {
        adUser().putInt("userId", 100).commit();
        MainActivity activity = launch();
        // Ten seconds is past the splash's five-second countdown, so an ad that came late would
        // still show up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashGoesOnAtCountdownEnd() {
        adUser().commit();
        MainActivity activity = launch();
        // After 4 of 5 seconds the splash is still shown; one more second ends the countdown,
        // after which the splash is expected to go on and the banner to load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_container).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    // Offline, every load answers an error: the splash goes on and the banner container stays empty.
    @Test
    public void offlineSplashGoesOnAndBannerStaysEmpty() {
        adUser().commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network before launch, so each load made in this test is expected to
        // answer with an error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_container).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void finishingActivityGoesOnWithoutSplash() {
        adUser().commit();
        // create() alone runs only onCreate, and finish() comes before idle(), so the splash
        // answer arrives while the Activity is finishing; no splash view is expected, yet the
        // banner still is.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().finish();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) controller.get().findViewById(R.id.splash_container)).getChildCount());
        assertEquals(1, ((FrameLayout) controller.get().findViewById(R.id.banner_container)).getChildCount());
    }
}
