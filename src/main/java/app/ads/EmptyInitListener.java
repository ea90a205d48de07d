/*
 * Supplies one shared listener for Mobile Ads initialization; its completion callback ignores the
 * reported status and does no work.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyInitListener implements OnInitializationCompleteListener {
    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initStatus) {
        // nothing to do once initialization completes
    }
}
