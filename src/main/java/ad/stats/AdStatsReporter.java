/*
 * Two static helpers for ad statistics. reportDaily compares today's formatted date with a stored
 * date string and, when they differ, logs two stored counters, zeroes stored counters and saves
 * today's date. collectAdInfo writes an ad's ID, type and source into a shared map and sends that
 * map as an event.
 */
package ad.stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.feed.AdCallback;
import app.launch.host.AdSdkManager;
import app.util2.DebugLog;
import app.util2.PrefsStore;
import com.talmetec.EventReporter;
import app.crypto.strings.codec.impl.ByteStringDecoder;
import app.crypto.strings.codec.impl.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatsReporter {

	public static void reportDaily(){
		// 当前日期与本地保存的日期不同时，重置本地计数并保存当前日期
		SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 56));
		if(!format.format(new Date()).equals(PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 229), ""))){
			// Each counter defaults to 0 when nothing is stored.
			String data = ByteStringDecoder.decode(new byte[]{}, 51)+PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 248), 0)+ByteStringDecoder.decode(new byte[]{}, 240)+PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 132), 0);
			DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 127), data);
			PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 127), 0);
			PrefsStore.putInt(ByteStringDecoder.decode(new byte[]{}, 62), 0);
			// Formatted with the same pattern as the comparison above, so the stored value has the
			// same shape.
			String today = format.format(new Date());
			PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 76), today);
			DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 218), ByteStringDecoder.decode(new byte[]{}, 97));
		}
	}
	
	public static void collectAdInfo(AdCallback adData) {
		HashMap adInfo = BaseAdInfo.adInfoMap;
		// Returns early when the shared map has not been created; adData itself is used without a
		// null check, so it must be non-null.
		if(adInfo == null) return;
		adInfo.put(StringDecoder.decode(new byte[]{}, 61), adData.getAdId());
		// The map is raw, so the type is put as a string while source goes in as returned.
		adInfo.put(StringDecoder.decode(new byte[]{}, 251), String.valueOf(adData.getAdType()));
		adInfo.put(StringDecoder.decode(new byte[]{}, 130), adData.getAdSource());
		
		String msg = ByteStringDecoder.decode(new byte[]{}, 184) + adInfo;
		DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 13), msg);
		// The whole map is logged and reported, including any entries other code has put there.
		EventReporter.reportEvent(ByteStringDecoder.decode(new byte[]{}, 216), adInfo);
	}
}
