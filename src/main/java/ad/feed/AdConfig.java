package ad.feed;

import app.media.support.ConfigStore;
import app.crypto.strings.codec.impl.ByteStringDecoder;
import app.crypto.strings.codec.impl.StringDecoder;

import java.util.HashMap;

/**
 * 广告配置类，用于存储和管理广告相关的配置信息。
 */
public class AdConfig {
	/**
	 * 存储配置信息的哈希映射，键为配置名称，值为配置值，初始为 null。
	 */
	public HashMap<String, String> map 				= null;

	/**
	 * 构造函数，初始化 AdConfig 对象。
	 */
	public AdConfig() {
	}
	
	/**
	 * 获取指定配置名称的配置值。
	 *
	 * @param name 配置名称。
	 * @return 配置值，如果未找到则返回空字符串。
	 */
	public String getValue(String name){
		String value = null;
		if(map != null) {
			value = map.get(name);
		}
		if(value == null) {
			value = "";
		}
		return value;
	}
	
	/**
	 * 加载配置信息。
	 *
	 * @param content 配置信息的 JSON 格式字符串。
	 * @return 如果加载成功返回 true，否则返回 false。
	 */
	public boolean load(String content) {
		HashMap<String, String> values = ConfigStore.parseJsonMap(content);
		if(values.containsKey(StringDecoder.decode(new byte[]{}, 208))){
			map 	= values;
			return true;
		}
		return false;
	}
	
	/**
	 * 获取应用的 Key。
	 *
	 * @return 应用的 Key。
	 */
	public String getAppKey(){
		return getValue(ByteStringDecoder.decode(new byte[]{}, 214));
	}
	
	/**
	 * 获取广告的槽位 ID。
	 *
	 * @return 广告的槽位 ID。
	 */
	public String getSlotId(){
		return getValue(ByteStringDecoder.decode(new byte[]{}, 76));
	}

	/**
	 * 获取加载广告源的插件名称。
	 */
	public String getPluginName(){
		return getValue(AdCallback.KEY_PLUGIN);
	}
}
