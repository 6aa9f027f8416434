/*
 * Stand-in for the emulator detection library (detector.emulator.core.EmulatorDetector): checks
 * the hardware and product names of the known emulator images and the qemu kernel property.
 */
package detector.emulator.core;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private static final String[] HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86"};
    private static final String[] PRODUCT = {"sdk", "google_sdk", "sdk_x86", "sdk_gphone", "vbox86p", "emulator", "simulator"};

    public static boolean isEmulator(Context context, OnEmulatorDetectorListener listener) {
        boolean isEmulator = "1".equals(getSystemProperty("ro.kernel.qemu"));
        for (String hardware : HARDWARE) {
            isEmulator |= Build.HARDWARE.toLowerCase().contains(hardware);
        }
        for (String product : PRODUCT) {
            isEmulator |= Build.PRODUCT.toLowerCase().startsWith(product);
        }
        if (listener != null) {
            listener.onResult(isEmulator);
        }
        return isEmulator;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
