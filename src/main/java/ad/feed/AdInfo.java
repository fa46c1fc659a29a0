package ad.feed;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.codec.impl.ByteStringDecoder;
import app.crypto.strings.codec.impl.StringDecoder;

/**
 * 广告信息类，用于存储和管理广告的相关信息。
 */
public class AdInfo {
	/**
	 * 广告标题。
	 */
	public String title;
	/**
	 * 广告描述。
	 */
	public String desc;
	/**
	 * 广告图标 URL。
	 */
	public String iconUrl;
	/**
	 * 广告图片 URL。
	 */
	public String imageUrl;
	/**
	 * 广告 ID。
	 */
	public String adId;
	/**
	 * 广告类型。
	 */
	public String adType;
	/**
	 * 广告价格。
	 */
	public String adPrice;
	/**
	 * 广告来源。
	 */
	public int adSource;

	/**
	 * 构造函数，初始化广告信息对象。
	 *
	 * @param title 广告标题。
	 * @param desc 广告描述。
	 * @param iconUrl 广告图标 URL。
	 * @param imageUrl 广告图片 URL。
	 */
	public AdInfo(String title, String desc, String iconUrl, String imageUrl) {
		this.title = title;
		this.desc = desc;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
	}

	/**
	 * 获取广告描述。
	 *
	 * @return 广告描述。
	 */
	public String getDesc(){
		return desc;
	}

	/**
	 * 设置广告数据。
	 *
	 * @param price 广告价格。
	 * @param id 广告 ID。
	 * @param type 广告类型。
	 * @param source 广告来源。
	 */
	public void setAdData(String price, String id, String type, int source) {
		adPrice = price;
		adId = id;
		adType = type;
		adSource = source;
	}

	/**
	 * 将广告信息对象转换为 JSON 格式的字符串。
	 *
	 * @return 广告信息的 JSON 格式字符串。
	 */
	public String toJson(){
		JSONObject json = new JSONObject();
		try {
			json.put(ByteStringDecoder.decode(new byte[]{}, 75), adSource);
			json.put(StringDecoder.decode(new byte[]{}, 127), adPrice);
			json.put(ByteStringDecoder.decode(new byte[]{}, 161), adId);
			json.put(StringDecoder.decode(new byte[]{}, 230), adType);
			json.put(StringDecoder.decode(new byte[]{}, 207), title);
			json.put(ByteStringDecoder.decode(new byte[]{}, 133), desc);
			json.put(StringDecoder.decode(new byte[]{}, 44), iconUrl);
			json.put(ByteStringDecoder.decode(new byte[]{}, 205), imageUrl);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
