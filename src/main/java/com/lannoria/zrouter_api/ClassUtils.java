/*
 * Builds route plug-in objects and lists the classes of one package found in the app's APK.
 * newInstance works from the route's destination class. getFileNameByPackageName reads the APK's
 * zip entries directly and keeps only classes that sit in the package itself, not in its
 * subpackages.
 */
package com.lannoria.zrouter_api;

import android.content.Context;
import android.util.Log;

import com.lannoria.annotation.RouteMeta;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassUtils {

    /**
     * The route's plug-in, made with its public no-arg constructor; null (logged) when it cannot
     * be made.
     */
    public static Object newInstance(RouteMeta meta) {
        // Any failure, such as a missing public no-argument constructor or an exception thrown
        // inside it, is logged under the router's tag and turned into null, so callers must check
        // for null.
        try {
            return meta.getDestination().getConstructor().newInstance();
        } catch (Exception e) {
            Log.e(ZRouter.TAG, "cannot create " + meta.getName(), e);
            return null;
        }
    }

    /**
     * Names of the classes of a package in the app's APK.
     */
    public static List<String> getFileNameByPackageName(Context context, String pkg) throws Exception {
        List<String> names = new ArrayList<>();
        // Zip entry paths use slashes, so "com.a.b" becomes the prefix "com/a/b/".
        String prefix = pkg.replace('.', '/') + "/";
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements(); ) {
                String entry = e.nextElement().getName();
                // The third test drops entries in deeper folders. With prefix "com/a/",
                // "com/a/X.class" is kept as "com.a.X" while "com/a/b/Y.class" is skipped. The
                // substring removes the six characters of ".class".
                if (entry.startsWith(prefix) && entry.endsWith(".class") && entry.indexOf('/', prefix.length()) < 0) {
                    names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                }
            }
        }
        return names;
    }
}
