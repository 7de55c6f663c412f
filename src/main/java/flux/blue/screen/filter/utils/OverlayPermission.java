package flux.blue.screen.filter.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Helper to check the draw overlay permission on devices with a SmartBar or MIUI
 *
 */
public class OverlayPermission {

    /**
     * Check if this app has permission to display overlay views
     *
     * @param context the application context
     * @return <code>true</code> if this app has permission to display overlay views, <code>false</code> otherwise
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canDrawOverlays(Context context) {
        // Defaults to allowed, so only SmartBar or MIUI builds are ever checked and every other
        // ROM reports true.
        boolean canDraw = true;
        int currentVersionNo = Build.VERSION.SDK_INT;
        if (RomDetector.hasSmartBar() || RomDetector.isMiui()) {
            if (currentVersionNo >= Build.VERSION_CODES.KITKAT) {
                // From API 19 the answer comes from the app-op check with op code 24.
                canDraw = checkOpAllowed(context, 24);
            } else if (RomDetector.isMiui()) {
                // Below API 19 only MIUI is checked, and the answer is a bit test on the
                // application info flags.
                canDraw = (context.getApplicationInfo().flags & 0x8000000) == 0x8000000;
            }
        }
        return canDraw;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOpAllowed(Context context, int op) {
        // Repeats the version guard so direct callers on older releases get false without touching
        // AppOpsManager.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class clazz = appOps.getClass();
            // checkOp is found by reflection; a missing method or failed call lands in the catch
            // and yields false.
            Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class,
                    String.class);
            int mode = (Integer) dispatchMethod.invoke(appOps, op, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
