package adhelper.ads.core;

import android.app.Application;

/**
 * Stand-in for the ad helper's controller (not served by any registry): it keeps the flags the
 * app sets and shows no ads of its own.
 */
public class AdController {
    private static AdController instance;
    private Application application;
    private boolean startupFlag;
    private boolean openAdFailed;

    private AdController() {
    }

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setStartupFlag(boolean startupFlag) {
        this.startupFlag = startupFlag;
    }

    public void setOpenAdFailed(boolean openAdFailed) {
        this.openAdFailed = openAdFailed;
    }
}
