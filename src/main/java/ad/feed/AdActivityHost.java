package ad.feed;

import android.app.Activity;
import android.view.View;

/**
 * 广告活动宿主接口，定义了与广告展示相关的基本操作。
 * 实现该接口的类提供了广告所需的活动上下文以及用于显示广告视图的方法。
 */
public interface AdActivityHost {

	/**
	 * 获取当前广告所在的活动(Activity)。
	 * 
	 * @return 返回当前活动的实例，用于广告展示或其他UI操作。
	 */
	public Activity getActivity();

	/**
	 * 显示广告视图。
	 * 
	 * @param view 广告视图，包含要显示的广告内容。
	 * @param adType 广告类型。
	 */
	public void showAdView(View view, String adType);

}
