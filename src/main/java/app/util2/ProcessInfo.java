/*
 * Finds the current process's name and whether it is the app's main process. getProcessName tries
 * three sources in turn (a reflective static call, a file read, then ActivityManager's
 * running-process list) and stops at the first non-empty result. isMainProcess compares that name
 * with the package name.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import strings.decoder.SecondaryStringDecoder;
import strings.decoder.StringDecoder;

public final class ProcessInfo {
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String name = getProcessName(context);
        // Secondary processes usually have names of the form "package:suffix", so they do not
        // match; "" from failed lookups also gives false.
        return packageName.equals(name) && name.length() > 0;
    }

    // Tries reflection first, then the file, then the running process list.
    public static String getProcessName(Context context) {
        String name = getProcessNameViaReflection(context);
        if (!name.isEmpty()) {
            return name;
        }
        name = readFileContent();
        if (name.isEmpty()) {
            name = findRunningProcessName(context);
        }
        return name;
    }

    public static String findRunningProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 229));
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as "not found".
        if (list == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : list) {
            // The entry is matched by the pid of this process from Process.myPid.
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    // Reads at most 256 bytes, stopping at the first zero byte or end of file.
    public static String readFileContent() {
        String filePath = StringDecoder.decode(new byte[]{}, 215);
        FileInputStream f = null;
        try {
            f = new FileInputStream(filePath);
            byte[] buffer = new byte[256];
            int len = 0;
            while (true) {
                int temp = f.read();
                // read returns -1 at end of file, so temp <= 0 stops at either end of file or a
                // zero byte. A byte read once 256 are stored is discarded, which caps the name at
                // 256 bytes.
                if (temp <= 0) {
                    break;
                } else if (len >= 256) {
                    break;
                } else {
                    buffer[len] = (byte) temp;
                    len++;
                }
            }
            if (len > 0) {
                // Only the first len bytes are decoded, using the charset name decoded here.
                return new String(buffer, 0, len, SecondaryStringDecoder.decode(new byte[]{}, 110));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            try {
                // The close runs on every path, including after a failed open, and its own
                // exceptions are only printed.
                f.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getProcessNameViaReflection(Context context) {
        String className = SecondaryStringDecoder.decode(new byte[]{}, 176);
        String methodName = StringDecoder.decode(new byte[]{}, 130);
        try {
            // The class is loaded without being initialised (false), through Application's class
            // loader. The method must be static and take no arguments, because invoke gets a null
            // receiver.
            Method method = Class.forName(className, false, Application.class.getClassLoader()).getDeclaredMethod(methodName, new Class[0]);
            method.setAccessible(true);
            Object result = method.invoke(null, new Object[0]);
            // A result that is not a String, including null, gives "".
            if (result instanceof String) {
                return (String) result;
            }
            return "";
        } catch (Throwable th) {
            Throwable e = th;
            e.printStackTrace();
            // Any failure (class or method missing, access refused) returns "", so getProcessName
            // moves on to the next source.
            return "";
        }
    }
}
