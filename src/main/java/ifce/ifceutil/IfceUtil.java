/*
 * Keeps one shared instance, created lazily under double-checked locking, that holds the Ifce
 * application object and passes global input enable and disable calls on to it.
 */
package ifce.ifceutil;

import ifce.Ifce;

public class IfceUtil {
    private static volatile IfceUtil appInfoinstance = null;
    private static final String AppVersion = "00.00.01.01";
    private static final String AppRelease = "Beta";
    private Ifce app;

    /* Mandatory to enable Singleton Design Pattern*/
    private IfceUtil(){}

    public static IfceUtil getInstance(){
        if (appInfoinstance == null){
            synchronized (IfceUtil.class){
                if (appInfoinstance == null){
                    appInfoinstance = new IfceUtil();
                }
            }
        }
        return appInfoinstance;
    }

    public Ifce getApp() {
        return app;
    }

    public void setApp(Ifce app) {
        this.app = app;
    }

    public static String getAppVersion() {
        return AppVersion;
    }

    public static String getAppRelease() {
        return AppRelease;
    }

    /**
     * app stays null until setApp is called, so calling this earlier throws NullPointerException.
     */
    public void DisableGlobalUserInput(){
        this.app.DisableUserInput();
    }

    public void EnableGlobalUserInput(){
        this.app.EnableUserInput();
    }
}
