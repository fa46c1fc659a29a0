/*
 * Drains stored events to a server in batches. A singleton starts one background handler thread at
 * construction, and sendUploadMessage hands requests to the handler that runs on it. uploadByType
 * repeatedly takes a batch for a flag, serializes its records as a JSON array, gzips it,
 * AES-encrypts it with a key derived from the first configured host, and posts it over HTTP. Rows
 * are deleted only after the reply parses with return code 0.
 */
package com.xiaomi.onetrack.storage;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigFetcher;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.HostConfig;
import com.xiaomi.onetrack.crypto.KeyHelper;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import strings.protect.runtime.codec.impl.ByteStringDecoder;
import strings.protect.runtime.codec.impl.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {
    public static final String EVENT_TAG = null;
    public static final String CACHE_TAG = null;
    public static final String UPLOAD_TAG = null;
    private static final String LOG_TAG = null;
    private static final String ERROR_TAG = null;
    private static final String RETRY_TAG = null;

    /**
     * The JVM initializes this holder on first access, so the constructor runs once and only one
     * handler thread is ever started.
     */
    public static class InstanceHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        private InstanceHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    private UploadManager() {
        initHandler();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 143));
        // The thread must be started before getLooper, and the handler is bound to that looper, so
        // queued requests run on this thread rather than the caller's.
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    private RetryHandler handler;

    /**
     * Synchronized so concurrent callers enqueue one at a time; if the handler is null the request
     * is only logged and dropped.
     */
    public synchronized void sendUploadMessage(int flag, boolean isRetry) {
        if (this.handler != null) {
            this.handler.requestMessage(flag, isRetry);
            return;
        }
        Logger.error(StringDecoder.decode(new byte[]{}, 123), ByteStringDecoder.decode(new byte[]{}, 244));
    }

    /**
     * Returns true only for return code 0, which also forwards the whole reply to ConfigFetcher;
     * code -3 clears the host config that encryptPayload reads its key from, and any parse
     * exception yields false.
     */
    private boolean parseResponse(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            int returnCode = json.optInt(StringDecoder.decode(new byte[]{}, 59));
            switch (returnCode) {
                case 0:
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 229), ByteStringDecoder.decode(new byte[]{}, 117));
                    ConfigFetcher.postJson(json);
                    isSuccess = true;
                    break;
                case -3:
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 171));
                    HostConfig.getInstance().clear();
                    break;
                default:
                    Logger.error(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 81) + returnCode);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 72), e);
        }
        return isSuccess;
    }

    /**
     * For example, with two full batches and a third reporting hasMore false, this uploads and
     * deletes three times and returns true. A failed upload returns false at once and leaves that
     * batch stored.
     */
    public boolean uploadByType(int flag) {
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 247));
        while (true) {
            EventBatch eventBatch = EventDatabase.getInstance().queryEvents(flag);
            if (eventBatch == null) {
                Logger.info(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 166) + flag);
                return true;
            }
            ArrayList<Long> ids = eventBatch.ids;
            boolean isSuccess = uploadRecords(eventBatch.records);
            Logger.info(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 66) + isSuccess);
            if (!isSuccess) {
                return false;
            }
            // If nothing was deleted the method stops instead of querying again, and still reports
            // true.
            if (EventDatabase.getInstance().deleteByIds(ids) == 0) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 174), new Throwable());
                return true;
            } else if (!eventBatch.hasMore) {
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 80), ByteStringDecoder.decode(new byte[]{}, 162) + flag);
                return true;
            }
        }
    }

    /**
     * Any exception in building, compressing, encrypting or posting is caught here and turns into
     * false.
     */
    private boolean uploadRecords(JSONArray records) {
        boolean isSuccess = false;
        try {
            String uploadUrl = ConfigStore.getInstance().getUploadUrl();
            String content = records.toString();
            Logger.info(StringDecoder.decode(new byte[]{-47, -95, -51, -94, -61, -89, -62, -80, -11, -101, -4, -107, -5, -98}, 132), ByteStringDecoder.decode(new byte[]{}, 19) + content);
            byte[] body = gzipCompress(content);
            byte[] encryptedBody = encryptPayload(body);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 115) + content.length() + StringDecoder.decode(new byte[]{}, 251) + encryptedBody.length);
            String result = HttpClient.post(uploadUrl, encryptedBody);
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 144), ByteStringDecoder.decode(new byte[]{}, 207) + result);
            // A null or empty reply counts as failure without parsing.
            if (!TextUtils.isEmpty(result)) {
                isSuccess = parseResponse(result);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 251), ByteStringDecoder.decode(new byte[]{}, 84), e);
        }
        return isSuccess;
    }

    /**
     * Returns null on failure, which encryptPayload checks for.
     */
    private static byte[] gzipCompress(String body) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            // The buffer starts at the uncompressed byte length, usually more than the compressed
            // output needs.
            bos = new ByteArrayOutputStream(body.getBytes(ByteStringDecoder.decode(new byte[]{}, 61)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(body.getBytes(StringDecoder.decode(new byte[]{}, 140)));
            // finish writes the gzip trailer; reading the buffer before it would give an
            // incomplete stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 141) + e.toString());
            return null;
        } finally {
            IoUtils.close(bos);
            IoUtils.close(gzip);
        }
    }

    private byte[] encryptPayload(byte[] gzippedContent) {
        if (gzippedContent == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 54), ByteStringDecoder.decode(new byte[]{}, 167));
            return null;
        }
        // The key comes from element 0 of the hosts array; an empty array throws, and
        // uploadRecords catches that and returns false.
        return AesCipher.encrypt(gzippedContent, KeyHelper.decodeKey(HostConfig.getInstance().getHosts()[0]));
    }
}
