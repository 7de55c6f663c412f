// Stand-in for the Fabric kit loader: no kits to start here; the call is logged.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", kits.length + " kit(s) for " + context.getPackageName());
    }
}
