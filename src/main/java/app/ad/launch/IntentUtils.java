/*
 * Picks one activity package for an Intent when several apps could handle it, and pins the Intent
 * to that package. bindPackage does nothing for a null Intent, for one without a scheme, or when
 * resolveActivity finds no match. resolveActivity ranks the handlers and uses matchesDataAuthority
 * for its second rule.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.text.codec.ByteStringDecoder;
import app.text.codec.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentUtils {

    /**
     * 为带 scheme 的 Intent 绑定解析出的应用包名
     */
    public static void bindPackage(Intent intent, Context context) {
        if (null == intent) {
            return;
        }
        String scheme = intent.getScheme();
        if (null == scheme) {
            return;
        }
        ResolveInfo info = resolveActivity(intent, context);
        if (null == info) {
            return;
        }
        String packageName = info.activityInfo.packageName;
        intent.setPackage(packageName);
    }

    /**
     * 多个结果时的优先级：优先包名、匹配数据授权的应用、备选包名，最后取第一个
     */
    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills in each result's filter, which matchesDataAuthority reads.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        // A single result is returned as is and an empty list gives null, so only two or more
        // handlers reach the ranking below.
        if (null == resolveInfoList || resolveInfoList.size() == 1) {
            return null == resolveInfoList ? null : resolveInfoList.get(0);
        } else if (resolveInfoList.size() <= 1) {
            return null;
        }
        // Sorting by display label makes both the first data-authority match and the final default
        // follow label order; for example, with labels B and A and no other rule matching, A's
        // entry is returned.
        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(pm));
        ResolveInfo fallbackResolveInfo = null;
        ResolveInfo preferredResolveInfo = null;
        ResolveInfo dataAuthorityResolveInfo = null;
        // If a package appears in several entries, the last one in sorted order is kept for that
        // role.
        for (ResolveInfo info : resolveInfoList) {
            if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 8))) {
                fallbackResolveInfo = info;
            } else if (TextUtils.equals(info.activityInfo.packageName,
                    ByteStringDecoder.decode(new byte[]{}, 31))) {
                preferredResolveInfo = info;
            }
        }
        if (null != preferredResolveInfo) {
            return preferredResolveInfo;
        }
        for (ResolveInfo info : resolveInfoList) {
            if (matchesDataAuthority(intent, info)) {
                dataAuthorityResolveInfo = info;
                break;
            }
        }
        if (null != dataAuthorityResolveInfo) {
            return dataAuthorityResolveInfo;
        }
        return null != fallbackResolveInfo ? fallbackResolveInfo : resolveInfoList.get(0);
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri uri = intent.getData();
        if (null != uri) {
            IntentFilter filter = info.filter;
            // Beyond hasDataAuthority, a listed host must equal the URI's host exactly, so a match
            // that relies only on a differently written host entry does not count.
            if (filter.hasDataAuthority(uri)) {
                Iterator<IntentFilter.AuthorityEntry> authorities = info.filter.authoritiesIterator();
                if (null != authorities) {
                    while (authorities.hasNext()) {
                        IntentFilter.AuthorityEntry authority = authorities.next();
                        if (TextUtils.equals(authority.getHost(), uri.getHost())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
