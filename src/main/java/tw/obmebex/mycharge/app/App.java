package tw.obmebex.mycharge.app;

public class App extends android.support.a.e {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
