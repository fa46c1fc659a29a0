/*
 * Wraps the Android permission APIs in three parts: requesting runtime permissions from an
 * Activity, checking by substring whether the manifest asks for a permission, and checking whether
 * permissions are granted. Grant checks use ContextCompat on API 23 and above and PackageManager
 * below. The batch check reuses the single check and stops at the first permission that is not
 * granted.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限助手。
 * 提供权限申请、Manifest声明检查及授予状态检查。
 */
public class PermissionUtils {

    /**
     * 请求权限协助方法
     * @param a        目标Activity
     * @param permissions 待申请的权限数组（支持多个）
     */
    public static void requestPermissions(Activity a, String... permissions) {
        // 参数检查：确保权限数组存在且非空
        if (permissions == null || permissions.length <= 0) {
            // A null or empty list returns without prompting.
            return;
        }
        // The request code is fixed at 1, so the Activity's result callback sees 1 for every
        // request made here; any exception is swallowed.
        try {
            // 发起系统权限申请，requestCode用于区分回调来源
            ActivityCompat.requestPermissions(a, permissions, 1);
        } catch (Exception e) {
            // 捕获异常防止因权限申请失败导致应用崩溃，忽略错误
        }
    }

    /**
     * 检查应用是否在其Manifest中声明了指定权限。
     * @param context    上下文
     * @param permission 权限名称（可为部分关键词，用于模糊匹配）
     * @return 若已声明该权限则返回true，否则false
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] reqPermissions = pi.requestedPermissions;
            for (String perm : reqPermissions) {
                // 模糊匹配：支持省略包名前缀或后缀
                if (perm.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // 包管理器异常时直接忽略，返回false
        }
        // Reached when nothing matches or the package lookup fails.
        return false;
    }

    /**
     * 判断当前系统版本是否支持运行时权限（Android 6.0+）
     * @return true=API>=23，false=低于6.0
     */
    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查单个权限是否已授予。
     * @param context    上下文
     * @param permission 权限名称
     * @return 已授予返回true，否则false
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Both branches compare against PERMISSION_GRANTED, so any other result, including one for
        // an unknown name, counts as not granted.
        if (PermissionUtils.isAtLeastMarshmallow()) {
            // Android 6.0 及以上：使用ContextCompat兼容方式检查
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // 6.0 以下：通过包管理器直接检查
            return context.getPackageManager()
                    .checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 批量检查多个权限是否全部已授予。
     * @param context     上下文
     * @param permissions 权限数组
     * @return 若数组中所有权限均已授予则返回true，只要有一个未授予则返回false
     */
    public static boolean areAllPermissionsGranted(Context context, String... permissions) {
        // An empty or omitted list skips the loop and returns true.
        for (String p : permissions) {
            if (!isPermissionGranted(context, p)) {
                return false;   // 发现未授权权限立即停止检查
            }
        }
        return true;
    }
}
