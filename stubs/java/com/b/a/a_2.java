// Stand-in for the remote logger that the project's Logger tries first: writes to the Android log.
package com.b.a;

import android.util.Log;

public class a_2 {
    public static void a(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
