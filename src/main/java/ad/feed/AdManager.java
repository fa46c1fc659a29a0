/*
 * Routes ad lifecycle events from ad data objects to callbacks held by one shared instance. Load
 * events, listener clicks and closes by position go to AdCallbackByKey listeners found by position
 * ID. Show, click, reward, close and play-end go to AdCallback entries, looked up first by numeric
 * ID and then by position ID. Nothing in this class adds entries to the three public maps; callers
 * fill them. After a show, the ID-keyed entry is removed, so later events for that ad can only
 * match by position ID.
 */
package ad.feed;

import android.text.TextUtils;

import app.singleton.SingletonBase;
import app.util2.DebugLog;
import app.sdk.ads.result.AdResult;
import app.crypto.strings.codec.impl.ByteStringDecoder;
import app.crypto.strings.codec.impl.StringDecoder;

import java.util.HashMap;

/**
 * 广告管理类，用于管理广告的加载、显示和回调处理。
 *
 * @see SingletonBase 继承自 SingletonBase 类，实现单例模式。
 */
public class AdManager extends SingletonBase {
	/**
	 * 获取 AdManager 的单例实例。
	 *
	 * @return AdManager 的单例实例。
	 */
	public static AdManager sharedInstance() {
		return (AdManager) getInstance(AdManager.class);
	}

	/**
	 * 广告回调接口，用于处理广告的显示、点击、关闭、奖励和播放结束等事件。
	 */
	public interface AdCallback {
		/**
		 * The parameter type is the top-level ad.feed.AdCallback data class, not this nested
		 * interface of the same simple name, so the full name is needed to tell them apart.
		 */
		public void onShow(ad.feed.AdCallback adData);
		public void onClick(ad.feed.AdCallback adData, AdInfo adInfo);
		public void onClose(ad.feed.AdCallback adData);
		void onReward(ad.feed.AdCallback adData);
		void onPlayEnd(ad.feed.AdCallback adData);
	}

	/**
	 * 广告回调接口，用于处理广告的加载、关闭和点击事件。
	 */
	public interface AdCallbackByKey {
		void onLoaded(ad.feed.AdCallback adData);
		void onClose();
		public void onClick(ad.feed.AdCallback adData, AdInfo adInfo);
	}

	/**
	 * 广告监听器映射，用于存储广告的位置 ID 和对应的广告监听器。
	 */
	public final HashMap<String, AdCallbackByKey> listeners = new HashMap<>();
	/**
	 * 广告回调映射，用于存储广告的位置 ID 和对应的广告回调。
	 */
	public final HashMap<String, AdCallback> callbacksByKey = new HashMap<>();
	/**
	 * 广告回调映射，用于存储广告的 ID 和对应的广告回调。
	 */
	public final HashMap<Integer, AdCallback> callbacksById = new HashMap<>();

	/**
	 * 根据广告数据查找对应的广告监听器。
	 *
	 * @param adData 广告数据。
	 * @return 对应的广告监听器，如果广告数据为空或位置 ID 为空，则返回 null。
	 */
	public final AdCallbackByKey findListener(ad.feed.AdCallback adData){
		// A null ad or an empty position ID returns null before any map lookup, so listeners
		// registered under an empty key are never reached here.
		if(adData == null || TextUtils.isEmpty(adData.getPosId())) return null;
		String posId = adData.getPosId();
		return listeners.get(posId);
	}

	/**
	 * 根据名称查找对应的广告位信息。
	 *
	 * @param adName 广告名称。
	 * @return 对应的广告位信息。
	 */
	public AdResult findCallbackByName(String adName){
		// Delegates straight to AdManager2 with no caching, so each call parses again.
		return AdManager2.getInstance().parseAdInfo(adName);
	}

	/**
	 * 根据广告数据查找对应的广告回调。
	 *
	 * @param adData 广告数据。
	 * @return 对应的广告回调，如果广告数据为空或未找到对应的回调，则返回 null。
	 */
	public final AdCallback findCallback(ad.feed.AdCallback adData){
		if(adData == null) return null;
		AdCallback callback = null;
		// ID lookup wins: if the ad's ID is 7 and callbacksById holds 7, that callback is returned
		// even when callbacksByKey also holds its position ID. The int ID is boxed to Integer for
		// the lookup.
		if(callbacksById.size() > 0 && callbacksById.containsKey(adData.getId())) {
			int id = adData.getId();
			callback = callbacksById.get(id);
		}else if(callbacksByKey.size() > 0 && !TextUtils.isEmpty(adData.getPosId())){
			String posId = adData.getPosId();
			callback = callbacksByKey.get(posId);
		}
		return callback;
	}

	/**
	 * 移除广告回调。
	 *
	 * @param adData 广告数据。
	 */
	public final void removeCallback(ad.feed.AdCallback adData) {
		// Only the ID-keyed entry is removed; callbacks registered by position ID stay in place
		// for later ads on that slot.
		if(adData != null && callbacksById.size()>0) {
			callbacksById.remove(adData.getId());
		}
	}

	/**
	 * 当广告加载完成时调用。
	 *
	 * @param adData 广告数据。
	 */
	public void onAdLoaded(ad.feed.AdCallback adData) {
		AdCallbackByKey adListener = findListener(adData);
		if(adListener != null) adListener.onLoaded(adData);
	}

	/**
	 * 分发广告点击事件。
	 *
	 * @param adData 广告数据。
	 * @param adInfo 广告信息。
	 */
	public void dispatchClick(ad.feed.AdCallback adData, AdInfo adInfo) {
		AdCallbackByKey listener = findListener(adData);
		if(listener != null) listener.onClick(adData,adInfo);
	}

	/**
	 * 当广告显示时调用。
	 *
	 * @param adData 广告数据。
	 */
	public void onAdShow(ad.feed.AdCallback adData) {
		// The count logged is of position-keyed callbacks only.
		String size = ByteStringDecoder.decode(new byte[]{}, 82)+callbacksByKey.size();
		DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 146), size);
		AdCallback adCallback = findCallback(adData);
		if(adCallback != null) {
			DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 143),ByteStringDecoder.decode(new byte[]{}, 54));
			// onShow runs before removal so the callback receives the show event; later click,
			// reward and close events for this ad then resolve through callbacksByKey or not at
			// all.
			adCallback.onShow(adData);
			removeCallback(adData);
		}
	}

	/**
	 * 当广告点击时调用。
	 *
	 * @param adData 广告数据。
	 * @param adInfo 广告信息。
	 */
	public void onAdClick(ad.feed.AdCallback adData, AdInfo adInfo) {
		AdCallback adCallback = findCallback(adData);
		if(adCallback != null) adCallback.onClick(adData, adInfo);
	}

	/**
	 * 当广告获得奖励时调用。
	 *
	 * @param adData 广告数据。
	 */
	public void onAdReward(ad.feed.AdCallback adData) {
		AdCallback adCallback = findCallback(adData);
		if(adCallback != null) {
			adCallback.onReward(adData);
		}
	}

	/**
	 * 当广告关闭时调用。
	 *
	 * @param adData 广告数据。
	 */
	public void onAdClose(ad.feed.AdCallback adData) {
		AdCallback adCallback = findCallback(adData);
		if(adCallback != null) adCallback.onClose(adData);
	}

	/**
	 * 当广告播放结束时调用。
	 *
	 * @param adData 广告数据。
	 */
	public void onAdPlayEnd(ad.feed.AdCallback adData) {
		AdCallback adCallback = findCallback(adData);
		// Unlike onAdShow, nothing is removed after play-end, so a following close can still reach
		// the same callback.
		String size = StringDecoder.decode(new byte[]{}, 80);
		DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 205), size);
		if(adCallback != null) {
			DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 98), ByteStringDecoder.decode(new byte[]{}, 158));
			adCallback.onPlayEnd(adData);
		}
	}

	/**
	 * 根据广告位 ID 分发广告关闭事件。
	 *
	 * @param posId 广告位 ID。
	 */
	public void dispatchClose(String posId) {
		// Looks up the raw posId with no empty check; HashMap accepts a null key, so a null posId
		// finds whatever is stored under null.
		AdCallbackByKey listener = listeners.get(posId);
		if(listener != null) listener.onClose();
	}
}
