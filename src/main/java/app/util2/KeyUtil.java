/*
 * Looks up a dimension resource by name, type and package strings decoded at call time, and
 * returns its size in pixels, or 0 when getIdentifier finds no such resource.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

/**
 * 资源尺寸工具类
 * 按资源名动态查找资源并返回其像素尺寸。
 */
public class KeyUtil {

    /**
     * 按名称查找尺寸资源并获取其像素大小
     * @param context 上下文
     * @return 资源对应的像素值，无则为0
     */
    public static int getResourcePixelSize(Context context) {
        // 资源名称
        String resourceName = AltStringDecoder.decode(new byte[]{}, 174);
        // 资源类型
        String resourceType = StringDecoder.decode(new byte[]{}, 103);
        // 资源所属包名
        String resourceOwner = AltStringDecoder.decode(new byte[]{}, 79);
        Resources resources = context.getResources();
        // 动态获取资源ID
        int id = resources.getIdentifier(resourceName, resourceType, resourceOwner);
        // getIdentifier returns 0 for an unknown resource, so a positive ID names an existing one.
        if (id > 0) {
            // 获取对应的像素大小
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }
}
