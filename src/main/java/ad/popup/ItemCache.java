/*
 * Keeps popup ad entries as a JSON list in a lazily created preference store, with a separately
 * stored count and a standalone timestamp. saveItems merges new entries into the loaded list,
 * optionally dropping cached entries whose id matches an incoming one. It then sorts by ascending
 * timestamp and writes both the JSON and the list size. removeItem deletes by id and rewrites both
 * values the same way. isCacheEmpty reads only the stored count, so the JSON and count must be
 * written together to stay consistent.
 */
package ad.popup;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.device.util.Logger;
import app.device.util.PrefsStore;

import strings.decoder.ByteStringDecoder;
import strings.decoder.StringDecoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemCache {

	public static PrefsStore storeInstance;

	public static PrefsStore getStore() {
		if (storeInstance == null) {
			storeInstance = new PrefsStore(ByteStringDecoder.decode(new byte[]{}, 177));
		}
		return storeInstance;
	}

	/**
	 * 保存广告缓存
	 * @param data 缓存数据
	 * @param duplicateRemove 是否需要去重
	 */
	public static void saveItems(List<AdPopupInfo> data, boolean duplicateRemove) {
		if (data == null || data.isEmpty()) {
			return;
		}

		List<AdPopupInfo> popupList;

		// loadItems gives null when nothing is stored or parsing fails; then the caller's own list
		// is sorted in place and saved.
		List<AdPopupInfo> originCache = loadItems();
		if (originCache != null) {
			//执行remove前先判断是否需要去重
			if (duplicateRemove) {
				List<AdPopupInfo> removeList = new ArrayList<>();
				for (AdPopupInfo popupItem : data) {
					// Duplicates are matched by id alone: with incoming ids 3 and 5 and a cached
					// 5, the cached 5 is dropped and the new 5 is appended.
					int index = indexOfItem(originCache, popupItem);
					if (index != -1) {
						removeList.add(originCache.get(index));
					}
				}
				originCache.removeAll(removeList);
			}
			originCache.addAll(data);
			popupList = originCache;
		} else {
			popupList = data;
		}
		//排序
		Collections.sort(popupList, new Comparator<AdPopupInfo>() {
			@Override
			public int compare(AdPopupInfo item1, AdPopupInfo item2) {
				if (item1.getTimestamp() == item2.getTimestamp()) {
					return 0;
				} else {
					return item1.getTimestamp() < item2.getTimestamp() ? -1 : 1;
				}
			}
		});
		//保存到缓存
			PrefsStore store = getStore();
			String json = GsonHolder.b().toJson(popupList);
			store.putString(StringDecoder.decode(new byte[]{}, 47), json);
			// The size is kept separately so getCount can answer without parsing the JSON.
			store.putInt(StringDecoder.decode(new byte[]{}, 20), popupList.size());
	}

	/**
	 * Returns the first index whose id equals the item's id, skipping null entries, or -1 if none
	 * matches; item must be non-null.
	 */
	public static int indexOfItem(List<AdPopupInfo> list, AdPopupInfo item) {
		int index = -1;
		for (int i = 0; i < list.size(); ++i) {
			AdPopupInfo popupItem = list.get(i);
			if (popupItem == null) {
				continue;
			}
			if (popupItem.getId() == item.getId()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 根据广告id删除广告
	 * @param adPopupInfo 广告
	 */
	public static void removeItem(AdPopupInfo adPopupInfo) {
		// Relies on the stored count, so a zero count returns early even if JSON is present.
		if (isCacheEmpty()) {
			return;
		}

		List<AdPopupInfo> itemList = loadItems();
		if (itemList == null || itemList.isEmpty()) {
			// An empty or unreadable list resets the count to 0, so later calls stop at the
			// isCacheEmpty check.
			getStore().putInt(StringDecoder.decode(new byte[]{}, 224), 0);
			return;
		}

		int index = indexOfItem(itemList, adPopupInfo);
		if (index == -1) {
			return;
		}
		// Removes by position, the index found above.
		itemList.remove(index);

			PrefsStore store = getStore();
			String json = GsonHolder.b().toJson(itemList);
			store.putString(StringDecoder.decode(new byte[]{}, 212), json);
			store.putInt(ByteStringDecoder.decode(new byte[]{}, 34), itemList.size());
	}


	/**
	 * 保存时间戳
	 * @param timestamp 时间戳
	 */
	public static void saveTimestamp(long timestamp) {
		getStore().putLong(StringDecoder.decode(new byte[]{}, 192), timestamp);
	}

	/**
	 * 获取第一个广告
	 * @return 获取第一个广告
	 */
	public static AdPopupInfo getFirstItem() {
		List<AdPopupInfo> itemList = loadItems();
		if (itemList == null || itemList.isEmpty()) {
			return null;
		}
		// Skips leading nulls; since saves sort ascending, this is the earliest-timestamp entry.
		int index, length = itemList.size();
		for (index = 0; index < length; ++index) {
			if (itemList.get(index) != null) {
				break;
			}
		}
		return index == length ? null : itemList.get(index);
	}

	/**
	 * 缓存是否为空
	 */
	public static boolean isCacheEmpty() {
		return getCount() == 0;
	}

	public static void clear() {
		// Removes every value in the store, including the count and timestamp.
		getStore().clear();
	}

	public static long getTimestamp() {
		return getStore().getLong(ByteStringDecoder.decode(new byte[]{}, 15), 0L);
	}

	/**
	 * 读取所有广告
	 */
	public static List<AdPopupInfo> loadItems() {
		String json = getStore().getString(ByteStringDecoder.decode(new byte[]{}, 199), null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<AdPopupInfo> popupList = null;
		try {
			Type type = new TypeToken<List<AdPopupInfo>>() {}.getType();
			popupList = (List<AdPopupInfo>) GsonHolder.b().fromJson(json, type);
		} catch (Exception e) {
			// Parse errors are logged and end as null, the same result as absent data.
			Logger.error(ByteStringDecoder.decode(new byte[]{}, 178), e.getMessage());
		}
		return popupList;
	}

	/**
	 * 获取当前缓存的广告数
	 * @return 当前缓存的广告数
	 */
	public static int getCount() {
		// Returns 0 when no count has been written.
		return getStore().getInt(ByteStringDecoder.decode(new byte[]{}, 55), 0);
	}
}
