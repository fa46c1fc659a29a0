/*
 * Static entry point that asks the helper held by OuidCore whether it reports support, records the
 * answer, and then reads values through that helper. Both read methods throw until init has run,
 * so init must be called first.
 */
package ouid.sdk.id.api.open.manager;

import ouid.sdk.core.common.state.OuidCore;
import ouid.sdk.core.common.state.OuidState;

import android.content.Context;

/**
 * 需要注意的是，OuidManager获取的ouid有可能因为请求失败或请求超时获取失败，请注意进行判空。
 */
public class OuidManager {
    /**
     * 初始化SDK
     * @param context 应用上下文
     */
    public static void init(Context context) {
        OuidState.supported = OuidCore.instance.helper.isSupported(context.getApplicationContext());
        OuidState.initialized = true;
    }

    /**
     * 获取ouid，请注意进行判空
     * @param context 应用上下文
     * @return ouid字符串
     */
    public static String getOuid(Context context) {
        if (!OuidState.initialized) throw new RuntimeException("SDK Need Init First!");
        return OuidCore.instance.helper.getValue(context.getApplicationContext(), "OUID");
    }

    /**
     * 获取SDK 支持状态
     * @return 是否支持
     */
    public static boolean isInitialized() {
        // Despite its name, this returns the support flag recorded by init, not the initialization
        // flag, and it throws if init has not run.
        if (!OuidState.initialized) throw new RuntimeException("SDK Need Init First!");
        return OuidState.supported;
    }
}
