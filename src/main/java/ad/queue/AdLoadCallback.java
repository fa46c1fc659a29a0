/*
 * Callback interface through which ad loading reports its loaded ads or an error.
 */
package ad.queue;

import app.model.AdError;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdLoadCallback {
    void onAdsLoaded(List<BaseAdInfo> ads);
    void onError(AdError adError);
}
