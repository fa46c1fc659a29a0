/*
 * Adapts an ad source to the AdAdapter contract by passing most calls straight to the
 * MessageManager singleton, with loading, opening, closing, clearing timed-out ads and both splash
 * forms each going to its own manager method. loadAdSource connects the manager to the configured
 * slot id, sets the static isAcBackOpen flag and reports daily stats. checkAD does nothing, and
 * init only runs the base setup and logs.
 */
package com.lorvovo.r;

import android.app.Activity;

import ad.feed.AdActivityHost;
import ad.feed.AdAdapter;
import ad.feed.AdCallback;
import ad.feed.AdConfig;
import app.launch.host.AdSdkManager;
import ad.stats.AdStatsReporter;
import ad.template.view.MessageManager;
import app.util2.DebugLog;
import com.pelnevan.ntdkni;

import app.text.codec.internal.decode.ByteStringDecoder;
import app.text.codec.internal.decode.StringDecoder;

public class YVMB extends AdAdapter {

	public static final String adapterName = StringDecoder.decode(new byte[]{}, 238);
	public static final String TAG = StringDecoder.decode(new byte[]{}, 11);
	/**
	 * Static, so one value is shared by every instance; within this class only loadAdSource writes
	 * it.
	 */
	public static boolean isAcBackOpen;
	public boolean isinitBH = false;

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, 84);
	}

	@Override
	public void checkAD(AdCallback callback) {
	}

	@Override
	public void clearTimeOutAd(AdCallback callback) {
		MessageManager.getInstance().processItem(callback);
	}

	@Override
	public void closeAD(AdCallback callback) {
		MessageManager.getInstance().routeItem(callback);
	}

	@Override
	public boolean init(Activity activity) {
		super.init(activity);
		DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 19));
		// Returns true whatever the base init did.
		return true;
	}

	@Override
	public void loadAD(AdCallback callback) {
		MessageManager.getInstance().flushItem(callback);
	}

	@Override
	public void loadAdSource(AdConfig config) {
		MessageManager.getInstance().connect(
				config.getSlotId());
		// True only when the native value equals the second decoded string, and recomputed on
		// every loadAdSource call.
		isAcBackOpen = ntdkni.getNativeValue(ByteStringDecoder.decode(new byte[]{}, 5))
				.equals(ByteStringDecoder.decode(new byte[]{}, 6));
		AdStatsReporter.reportDaily();
	}

	@Override
	public void onDestroy() {
		// Runs before super.onDestroy, so the manager gets the current activity before the base
		// teardown.
		MessageManager.getInstance().onActivity(
				AdSdkManager.getInstance().getCurrentActivity());
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(
				new byte[]{}, 59));
	}

	@Override
	public void openAD(AdCallback callback, AdActivityHost hostContext) {
		MessageManager.getInstance().handleResult(callback, hostContext);
	}

	@Override
	public void openSplash(String positionToken, String skipEnabledToken,
							  String skipSecondsToken, String fillBackgroundToken) {
		MessageManager.getInstance().reportEvent(positionToken, skipEnabledToken,
				skipSecondsToken, fillBackgroundToken);
	}

	/**
	 * An overload, not an override: a callback plus one token goes to fetchItem, unlike the
	 * four-token form above.
	 */
	public void openSplash(AdCallback callback, String token) {
		MessageManager.getInstance().fetchItem(callback, token);
	}
}
