/*
 * Checks that ohqbuv.DFXGlcvvNsaJmdwn forwards ad state to callbacks registered with the
 * AdController singleton. A recording callback turns each call into a string in seen. The finally
 * block removes it from the singleton's callbacks, so no other test receives these calls.
 */
package com.elrerio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.feed.AdController;

@RunWith(RobolectricTestRunner.class)
public class OhqbuvTest {
    @Test
    public void engineAdStateReachesTheAdControllersCallbacks() {
        final List<String> seen = new ArrayList<>();
        AdController.AdCallback callback = new AdController.AdCallback() {
            @Override
            public void onAdReady() {
                seen.add("ready");
            }

            @Override
            public void onAdError() {
                seen.add("error");
            }

            @Override
            public void onProgress(int i) {
                seen.add("progress " + i);
            }

            @Override
            public void onAdShow() {
                seen.add("show");
            }
        };
        AdController.getInstance().addCallback(callback);
        try {
            // First argument 3 with 42 arrives as onProgress(42), and first argument 1 arrives as
            // onAdShow. Neither call reaches onAdReady or onAdError.
            ohqbuv.DFXGlcvvNsaJmdwn(3, 42);
            ohqbuv.DFXGlcvvNsaJmdwn(1, 0);
            assertEquals(Arrays.asList("progress 42", "show"), seen);
        } finally {
            AdController.getInstance().callbacks.remove(callback);
        }
    }
}
