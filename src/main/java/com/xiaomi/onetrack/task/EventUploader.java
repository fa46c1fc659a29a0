/*
 * Drains stored events from EventStore in batches and sorts each entry by the result of an
 * HttpClient reachability check on its event name. Entries whose check passes are deleted by id,
 * and the rest are passed to updateStatus so they stay stored. canUpload gates each run on a
 * device flag, network availability and a nonzero stored count. Any Throwable ends the run and is
 * logged with its message.
 */
package com.xiaomi.onetrack.task;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.Logger;

import strings.runtime.internal.codec.decode.ByteStringDecoder;
import strings.runtime.internal.codec.decode.StringDecoder;

import java.util.ArrayList;

public class EventUploader {

    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            // Returns before any batch is loaded when canUpload refuses, for example when offline
            // or when the store count is 0.
            if (!canUpload()) {
                return;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 162));
            int index = 0;
            // At most 21 batches per run
            while (index <= 20) {
                // trim is called before every load, so each batch is read from a store that has
                // just been trimmed.
                EventStore.getInstance().trim();
                EventBatch batch = EventStore.getInstance().loadEntries();
                // A null batch, a null event list or an empty list all end the run through the
                // else branch.
                if (batch != null && batch.events != null && batch.events.size() > 0) {
                    ArrayList<Integer> uploadedIds = new ArrayList<>();//upload success
                    ArrayList<Integer> unUploadIds = new ArrayList<>();// upload fail
                    for (EventRecord record : batch.events) {
                        // The boolean from isUrlReachable alone decides which list receives the
                        // record's type value.
                        boolean canConnect = HttpClient.isUrlReachable(record.getEventName());
                        int id = record.getType();
                        if (canConnect) {
                            uploadedIds.add(id);
                        } else {
                            unUploadIds.add(id);
                        }
                    }

                    // Each list is applied only when nonempty, so a batch where every check fails
                    // issues only updateStatus.
                    if (uploadedIds.size() > 0) {
                        EventStore.getInstance().deleteByIds(uploadedIds);
                    }
                    if (unUploadIds.size() > 0) {
                        EventStore.getInstance().updateStatus(unUploadIds);
                    }
                    // index advances only after a nonempty batch, and isLast stops the loop early,
                    // so a store holding 3 batches ends the run once index reaches 3.
                    index++;
                    if (batch.isLast) {
                        Logger.log(ByteStringDecoder.decode(new byte[]{53, 73, 118, 110, 105, 43, 75, 77, 54, 55, 55, 79, 111, 115, 50, 115, 121, 75, 51, 102, 10}, 180), StringDecoder.decode(new byte[]{}, 0));
                        return;
                    }
                } else {
                    Logger.log(StringDecoder.decode(new byte[]{-78, -35, -79, -35, -76, -38, -67, -24, -104, -12, -101, -6, -98, -5, -119}, 226), ByteStringDecoder.decode(new byte[]{}, 217));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 254) + e.getMessage());
        }
    }

    /**
     * Checks run in order (device flag, network, store count), and the first failing check logs
     * and returns false. Later checks are then skipped, including the count query.
     */
    private static boolean canUpload() {
        if (DeviceInfoHelper.getBoolean(StringDecoder.decode(new byte[]{}, 18))) {
            Logger.log(StringDecoder.decode(new byte[]{}, 97), ByteStringDecoder.decode(new byte[]{}, 249));
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 122), ByteStringDecoder.decode(new byte[]{}, 12));
            return false;
        }
        long count = EventStore.getInstance().count();
        if (count == 0) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 61));
            return false;
        }
        return true;
    }
}
