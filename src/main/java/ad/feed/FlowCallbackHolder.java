/*
 * Holds one ad data object for a feed slot and relays its lifecycle to a single AdListener. An ad
 * is bound at most once, while ad is null, through setAd or loadAd; binding stamps it with the
 * converted key, the raw posId and state 1. loadAd does its work only on the first call and ends
 * by reporting whether an ad is bound. notifyClose leads through release to destroy, which
 * unregisters the holder from AdController, resets the ad's state and clears ad and listener.
 * destroy does not reset isHaveRequestLoad, so loadAd on a destroyed holder returns at once.
 */
package ad.feed;

import com.sdk.AdSdk;

/**
 * 流量广告回调持有者，封装了对广告生命周期事件的处理逻辑。
 * 该类负责管理广告的加载、展示、点击、关闭等状态，并通知监听器相应事件。
 * 同时，它也提供了一些方法来设置和销毁广告实例，并与广告控制器进行交互。
 */
public class FlowCallbackHolder {

	// 广告位ID，默认为空字符串
	public String posId = "";
	// 当前关联的广告对象，默认为null
	public AdCallback ad = null;

	/**
	 * 广告状态更新监听器接口，定义了广告生命周期各阶段的回调方法。
	 */
	public static interface AdListener {
		// 当广告加载完成后触发
		public void onLoaded();
		// 当广告显示时触发
		public void onShow();
		// 当广告被点击时触发，并传递广告信息
		public void onClick(AdInfo adInfo);
		// 当广告被关闭时触发
		public void onClose();
		// 当广告播放结束时触发
		public void onPlayEnd();
		// 当广告提供奖励时触发
		public void onReward();
		// 当提供广告详细信息时触发
		public void onInfo(AdInfo adInfo);
		// 当广告加载过程完成时触发，指示是否加载成功
		public void onLoadFinished(boolean success);
	}

	// 广告事件监听器，默认为null
	public AdListener listener = null;
	// 广告位置索引，默认为-1
	public int position = -1;
	// 标记是否已请求加载广告，默认为false
	public boolean isHaveRequestLoad = false;

	/**
	 * 设置广告对象。如果尚未设置广告且新广告不为空，则执行绑定操作，并通知监听器广告已加载。
	 *
	 * @param ad 需要设置的广告对象
	 */
	public void setAd(AdCallback ad){
		// onLoaded fires only when this call actually bound the ad; a second ad while one is bound
		// is ignored silently.
		if(this.ad==null && ad!=null){
			bindAd(ad);
			if(listener != null){
				listener.onLoaded();
			}
		}
	}

	/**
	 * 通知监听器广告播放结束事件。
	 */
	public void notifyPlayEnd(){
		if(listener != null){
			listener.onPlayEnd();
		}
	}

	/**
	 * 通知监听器广告提供奖励事件。
	 */
	public void notifyReward(){
		if(listener != null){
			listener.onReward();
		}
	}

	/**
	 * 销毁当前广告实例，清理相关资源并重置状态。
	 */
	public void destroy(){
		// 从广告控制器中移除当前持有者
		AdController controller = AdController.getInstance();
		controller.removeHandler(this);

		// 重置广告状态，并清除广告实例
		if(ad != null){
			// The state is reset on the ad object itself before the holder drops its reference.
			ad.setState(AdCallback.STATE_NONE);
		}
		ad = null;
		listener = null;
	}

	/**
	 * 获取当前广告的位置索引。
	 *
	 * @return 广告位置索引
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 通知监听器广告展示事件。
	 */
	public void notifyShow() {
		if(listener != null){
			listener.onShow();
		}
	}

	/**
	 * 获取经 AdSdk 转换后的广告位标识。
	 *
	 * @return 转换后的广告位标识
	 */
	public String getPosId() {
		// Returns the converted key, not the raw posId field; bindAd stores both on the ad.
		return AdSdk.toPosKey(posId);
	}

	/**
	 * 通知监听器广告信息更新事件。
	 *
	 * @param adInfo 提供的广告信息
	 */
	public void notifyInfo(AdInfo adInfo) {
		if(listener != null){
			listener.onInfo(adInfo);
		}
	}

	/**
	 * 通知监听器广告点击事件，并传递用户点击的广告信息。
	 *
	 * @param adInfo 用户点击的广告信息
	 */
	public void notifyClick(AdInfo adInfo) {
		if(listener != null){
			listener.onClick(adInfo);
		}
	}

	/**
	 * 获取当前关联的广告对象。
	 *
	 * @return 当前广告对象
	 */
	public AdCallback getAd(){
		return ad;
	}

	/**
	 * 通知监听器广告关闭事件，并在完成后释放资源。
	 */
	public void notifyClose() {
		if(listener != null){
			listener.onClose();
		}
		// The listener gets onClose before release clears it.
		release();
	}

	/**
	 * 绑定广告对象到当前持有者。如果当前没有绑定广告，则执行绑定操作并将广告状态设为 1。
	 *
	 * @param ad 需要绑定的广告对象
	 */
	public void bindAd(AdCallback ad) {
		if(this.ad==null){
			this.ad = ad;
			this.ad.setPosKey(getPosId());
			this.ad.setPosId(posId);
			this.ad.setState(1);
		}
	}

	/**
	 * 释放当前广告资源，等同于调用destroy方法。
	 */
	public void release() {
		destroy();
	}

	/**
	 * 加载广告。如果已经请求过加载，则直接返回。
	 * 否则，尝试绑定新的广告对象，并更新加载状态。
	 *
	 * @param flowAdData 可能提供的新广告对象
	 */
	public void loadAd(AdCallback flowAdData) {
		if(isHaveRequestLoad) return;

		// 标记已请求加载，并尝试绑定新广告对象
		isHaveRequestLoad = true;
		if(flowAdData != null && this.ad == null){
			bindAd(flowAdData);
			if(listener != null){
				listener.onLoaded();
			}
		}
		// 通知加载完成，并传递是否成功的布尔值
		if(listener != null){
			// Example: a first call with null data and no bound ad reports false; a later setAd
			// can still bind and fire onLoaded.
			listener.onLoadFinished(this.ad==null?false:true);
		}
	}
}
