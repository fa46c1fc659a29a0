/*
 * Reads this package's version code and name once and caches them in static fields, then compares
 * them with values saved in SharedPrefs to tell whether the installed version changed since the
 * last save. versionName is only filled in by getVersionCode, so storeVersion and isVersionChanged
 * both call it before reading versionName.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util2.SharedPrefs;

public class VersionInfo
{
    /**
     * -1 means not loaded yet, so a failed lookup, which also stores -1, is tried again on the
     * next call.
     */
    public static long cachedVersionCode = -1;
    
    public static String versionName = "";
    
    public static long getVersionCode(Context context)
    {
        if (cachedVersionCode == -1)
        {
            PackageManager pm = context.getPackageManager();
            try
            {
                PackageInfo packageInfo =
                    pm.getPackageInfo(context.getPackageName(), 
                                      0);
                // From API 28 the long code is used, which also carries versionCodeMajor in its
                // upper 32 bits; earlier releases only have the int versionCode, widened here to
                // long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    cachedVersionCode = packageInfo.getLongVersionCode();
                }
                else
                {
                    cachedVersionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                cachedVersionCode = -1;
            }
        }
        return cachedVersionCode;
    }
    
    public static void storeVersion(Context context)
    {
        long versionCode = getVersionCode(context);
        
        SharedPrefs.putLong(app.stringtable.StringDecoder.decode(new byte[]{}, 162), 
                             "", 
                             versionCode);
        
        SharedPrefs.putString(app.stringtable.StringDecoder.decode(new byte[]{}, 211), 
                               "", 
                               versionName);
    }
    
    public static boolean isVersionChanged(Context context)
    {
        // Defaults to true, so a first run with nothing saved, or with either key absent, counts
        // as changed.
        boolean changed = true;
        boolean containsSavedVersion = 
            SharedPrefs.contains(app.stringtable.StringDecoder.decode(new byte[]{}, 28), 
                                 "");
        
        // the second key is only looked up when the first one is present
        if (containsSavedVersion && 
            SharedPrefs.contains(app.stringtable.ByteStringDecoder.decode(new byte[]{}, 76), 
                                 ""))
        {
            long version = getVersionCode(context);
            
            long savedVersion = 
                SharedPrefs.getLong(app.stringtable.ByteStringDecoder.decode(new byte[]{}, 7), 
                                    "", 
                                    -1);
            
            String savedVersionName =
                SharedPrefs.getString(app.stringtable.StringDecoder.decode(new byte[]{}, 211), "", "");
            
            // For example, a saved code of 41 with a current code of 42 gives true, and equal
            // codes with names 1.0 and 1.1 also give true.
            changed = ((version != savedVersion) || 
                       (!(versionName.equals(savedVersionName))));
        }
        return changed;
    }
}
