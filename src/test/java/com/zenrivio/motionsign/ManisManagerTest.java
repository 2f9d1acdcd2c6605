/*
 * Checks shouldShowAd one rule at a time: each case starts from adUser(), which passes every rule,
 * changes one key and commits before asking.
 */
package com.zenrivio.motionsign;

import static com.zenrivio.motionsign.MainActivityTest.HOUR;
import static com.zenrivio.motionsign.MainActivityTest.adUser;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * shouldShowAd's rules over the values in the habit file.
 */
@RunWith(RobolectricTestRunner.class)
public class ManisManagerTest {

    private static boolean shows() {
        return ManisManager.instance().shouldShowAd();
    }

    @Test
    public void userIdUpTo349400ButNot96IsExcluded() {
        adUser().putInt("userId", 349400).commit();
        assertFalse(shows());
        adUser().putInt("userId", 96).commit();
        assertTrue(shows());
    }

    @Test
    public void vipIsExcluded() {
        adUser().putBoolean("isVip", true).commit();
        assertFalse(shows());
    }

    @Test
    public void depositAfterAddFalseIsExcludedAndDefaultsToTrue() {
        adUser().commit();
        assertTrue(shows());
        adUser().putBoolean("depositAfterAdd", false).commit();
        assertFalse(shows());
    }

    @Test
    public void adsStartAfterAdExtendHourHasFullyPassed() {
        long now = System.currentTimeMillis();
        // With adExtendHour 24, 24 hours and one minute after createTime still gives false, while
        // 25 hours and one minute gives true.
        adUser().putLong("createTime", now - 24 * HOUR - 60000).commit();
        assertFalse(shows());
        adUser().putLong("createTime", now - 25 * HOUR - 60000).commit();
        assertTrue(shows());
    }
}
