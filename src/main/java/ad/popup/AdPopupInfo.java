/*
 * Holds the popup-related part of an ad record: identity, package, branding, deeplink and popup
 * tuning values kept as raw strings. It converts those strings into numbers when they are read.
 * fromAdInfo copies fields from a BaseAdInfo and its Parameters. The get...Millis readers and
 * getPopSceneValue parse the stored text on each call, log parse failures and substitute fixed
 * defaults, so callers always receive a usable value. The fields are public and also have setters,
 * so either path can change them.
 */
package ad.popup;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.Logger;
import app.device.util.TimeUtils;
import strings.codec.ByteStringDecoder;
import strings.codec.StringDecoder;

public class AdPopupInfo {
	public long id;
	public long timestamp;
	public String packageName;
	public String downloadStartActivityClassName;
	public String validationInfo;
	public String upId;
	public String brand;
	public String imageUrl;
	public String deeplink;

	/**
	 * These five values stay as unparsed text from the ad parameters, so an invalid value only
	 * shows up when one of the readers below parses it.
	 */
	public String popStyle;
	public String popExposedTime;
	public String popExposedIntervalTime;
	public String installCacheTime;
	public String popScene;

	/**
	 * Returns null when either the ad or its parameters are missing, so callers never get a partly
	 * filled object; the timestamp comes from the caller, not from the ad.
	 */
	public static AdPopupInfo fromAdInfo(BaseAdInfo adInfo, long timestamp) {
		if (adInfo == null) {
			return null;
		}

		BaseAdInfo.Parameters parameters = adInfo.getParameters();
		if (parameters == null) {
			return null;
		}

		AdPopupInfo popInfo = new AdPopupInfo();
		popInfo.setId(adInfo.getId());
		popInfo.setPackageName(adInfo.getPackageName());
		popInfo.setTimestamp(timestamp);
		popInfo.setBrand(adInfo.getBrand());
		popInfo.setImageUrl(adInfo.getIconUrl());
		popInfo.setDeeplink(adInfo.getDeeplink());
		popInfo.setValidationInfo(adInfo.getValidationInfo());
		popInfo.setUpId(adInfo.getUpId());
		popInfo.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
		popInfo.setPopStyle(parameters.popStyle);
		popInfo.setPopExposedTime(parameters.popExposedTime);
		// This setter fills popExposedIntervalTime even though its name is shorter than the
		// field's.
		popInfo.setExposedIntervalTime(parameters.popExposedIntervalTime);
		popInfo.setInstallCacheTime(parameters.installCacheTime);
		popInfo.setPopScene(parameters.popScene);

		return popInfo;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrand() {
		return brand;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public void setValidationInfo(String validationInfo) {
		this.validationInfo = validationInfo;
	}

	public String getValidationInfo() {
		return validationInfo;
	}

	public void setUpId(String upId) {
		this.upId = upId;
	}

	public String getUpId() {
		return upId;
	}

	public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
		this.downloadStartActivityClassName = downloadStartActivityClassName;
	}

	public String getDownloadStartActivityClassName() {
		return downloadStartActivityClassName;
	}


	public void setPopStyle(String popStyle) {
		this.popStyle = popStyle;
	}

	public String getPopStyle() {
		return popStyle;
	}

	public void setPopExposedTime(String popExposedTime) {
		this.popExposedTime = popExposedTime;
	}

	public void setExposedIntervalTime(String popExposedIntervalTime) {
		this.popExposedIntervalTime = popExposedIntervalTime;
	}

	public void setInstallCacheTime(String installCacheTime) {
		this.installCacheTime = installCacheTime;
	}

	public void setPopScene(String popScene) {
		this.popScene = popScene;
	}


	/**
	 * Parses installCacheTime as a count of TimeUtils.SECOND units. Empty, unparsable, zero or
	 * negative text yields TimeUtils.DAY; for example "3600" gives 3600 * TimeUtils.SECOND, while
	 * "0" or "x" gives one day.
	 */
	public long getInstallCacheMillis() {
		long millis = -1;
		if (!TextUtils.isEmpty(installCacheTime)) {
			try {
				millis = Long.parseLong(installCacheTime) * TimeUtils.SECOND;
			} catch (Exception e) {
				// The exception is only logged, so millis stays at -1 and the fallback below
				// applies.
				Logger.error(StringDecoder.decode(new byte[]{}, 224), e.getMessage());
			}
		}

		if (millis <= 0) {
			millis = TimeUtils.DAY;
		}

		return millis;
	}


	/**
	 * Uses the same scheme with a five-second default: "8" gives 8 * SECOND, and "" or "-2" gives
	 * 5 * SECOND. Both presenters use this as the time the popup stays up.
	 */
	public long getExposedTimeMillis() {
		long millis = -1;
		if (!TextUtils.isEmpty(popExposedTime)) {
			try {
				millis = Long.parseLong(popExposedTime) * TimeUtils.SECOND;
			} catch (Exception e) {
				Logger.error(ByteStringDecoder.decode(new byte[]{}, 100), e.getMessage());
			}
		}

		if (millis <= 0) {
			millis = TimeUtils.SECOND * 5;
		}

		return millis;
	}

	/**
	 * Uses the same scheme with a fifteen-second default; for example "abc" fails to parse, is
	 * logged and yields 15 * SECOND.
	 */
	public long getExposedIntervalMillis() {
		long millis = -1;
		if (!TextUtils.isEmpty(popExposedIntervalTime)) {
			try {
				millis = Long.parseLong(popExposedIntervalTime) * TimeUtils.SECOND;
			} catch (Exception e) {
				Logger.error(ByteStringDecoder.decode(new byte[]{}, 251), e.getMessage());
			}
		}

		if (millis <= 0) {
			millis = TimeUtils.SECOND * 15;
		}

		return millis;
	}


	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Reads popScene as an integer. Empty or unparsable text leaves the starting value of 0, and a
	 * parsed "2" or "-1" is reset to 0 by the range check below.
	 */
	public int getPopSceneValue() {
		int popScene = 0;
		if (!TextUtils.isEmpty(this.popScene)) {
			try {
				popScene = Integer.parseInt(this.popScene);
			} catch (Exception e) {
				Logger.error(ByteStringDecoder.decode(new byte[]{}, 32), e.getMessage());
			}
		}

		// only 0 and 1 are accepted, anything else falls back to 0
		if (popScene < 0 || popScene > 1) {
			popScene = 0;
		}
		return popScene;
	}
}
