/*
 * Application class built on MultiDexApplication; its onCreate adds nothing beyond the superclass.
 */
package tw.obmebex.mycharge.app;

public class App extends android.support.multidex.MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
