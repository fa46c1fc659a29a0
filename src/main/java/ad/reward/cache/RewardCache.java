/*
 * Keeps, per long ad id, a reward video's interaction listener and its last frame, for the reward
 * activity to read. Null listeners and bitmaps are ignored, so a lookup's null means nothing
 * stored.
 */
package ad.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-ad store of the reward video's interaction listener and its last video frame, read by the reward activity.
 */
public class RewardCache {
    private static final RewardCache INSTANCE = new RewardCache();

    public final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, Bitmap> bitmaps = new ConcurrentHashMap<>();

    public static RewardCache getInstance() {
        return INSTANCE;
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void putListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        if (listener != null) {
            listeners.put(id, listener);
        }
    }

    /**
     * One call drops both maps' entries for the id, so a finished ad leaves neither its listener
     * nor its frame behind.
     */
    public void removeListener(long id) {
        listeners.remove(id);
        bitmaps.remove(id);
    }

    public void addBitmap(long id, Bitmap bitmap) {
        if (bitmap != null) {
            bitmaps.put(id, bitmap);
        }
    }
}
