package wedding.movie.cards.thropical.tool.appmanager;

import android.app.Application;
import android.os.StrictMode;

/**
 * The app's Application; screens reach it through getInstance().
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The share screens hand file:// uris to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
