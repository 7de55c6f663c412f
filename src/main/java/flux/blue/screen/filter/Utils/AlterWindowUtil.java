/*
 * Reports whether the app may draw a floating window over other apps, asking the system only on
 * devices flagged by RomDetector. isFloatWindowOpAllowed picks a check by API level and calls
 * checkOp, which reads the op mode from AppOpsManager by reflection.
 */
package flux.blue.screen.filter.Utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import flux.blue.screen.filter.utils.RomDetector;

import java.lang.reflect.Method;

public class AlterWindowUtil {

    static final String TAG = "AlterWindowUtil";

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isFloatWindowOpAllowed(Context context) {
        final int Version = Build.VERSION.SDK_INT;
        boolean result = true;
        // Only devices reported by RomDetector.hasSmartBar or isMiui are checked; every other device
        // gets true without asking the system.
        if (RomDetector.hasSmartBar() || RomDetector.isMiui()) {
            // From API 19 the answer comes from op 24 through checkOp; below that only MIUI
            // devices are checked, so a SmartBar-only device on an older API keeps true.
            if (Version >= 19) {
                result = checkOp(context, 24);
            } else {
                if (RomDetector.isMiui()) {
                    // The result is true only when this bit is set in the application flags.
                    if ((context.getApplicationInfo().flags & 0x8000000) != 0x8000000) {
                        result = false;
                    } else {
                        result = true;
                    }

                }
            }
        }
        return result;
    }

    /**
     * Calls the hidden checkOp(int, int, String) by reflection and returns true only for
     * MODE_ALLOWED; below API 19, or when the lookup or call throws, it returns false.
     */
    @TargetApi(19)
    public static boolean checkOp(Context context, int op) {
        final int Version = Build.VERSION.SDK_INT;
        if (Version >= 19) {
            AppOpsManager Manager = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class Class = Manager.getClass();
                Method method = Class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int isAllowNum = (int) method.invoke(Manager, op, Binder.getCallingUid(),
                        context.getPackageName());
                return isAllowNum == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
