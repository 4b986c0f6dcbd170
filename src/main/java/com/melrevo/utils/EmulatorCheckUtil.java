package com.melrevo.utils;

import android.os.Build;

import java.io.File;

public class EmulatorCheckUtil {

    /**
     * A bit set of emulator signs found (0 when none): bit 0 generic fingerprint, bit 1 emulator
     * model, bit 2 goldfish/ranchu hardware, bit 3 qemu device file.
     */
    public static int isEmulator() {
        int result = 0;
        if (String.valueOf(Build.FINGERPRINT).startsWith("generic")) result |= 1;
        if (String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.MODEL).contains("Android SDK")) result |= 2;
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) result |= 4;
        if (new File("/dev/qemu_pipe").exists()) result |= 8;
        return result;
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
