/*
 * Detects ROMs by probing build.prop for MIUI keys and checking the Build class for a hasSmartBar
 * method. Any failure counts as not detected.
 */
package flux.blue.screen.filter.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class RomDetector {

    public static boolean isMiui() {
        try {
            final BuildProp prop = BuildProp.getInstance();
            // Any one of the three keys being present counts as MIUI; an unreadable build.prop
            // returns false.
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (final Exception ex) {
            return false;
        }
    }

    public static boolean hasSmartBar() {
        try {
            // getMethod throws when Build has no public hasSmartBar, so the result is true only
            // when the method exists.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }


}
