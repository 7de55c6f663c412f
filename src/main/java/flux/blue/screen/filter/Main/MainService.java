package flux.blue.screen.filter.Main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Draws the filter over the screen.
 */
public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
