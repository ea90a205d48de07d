// Mobile-ads stand-in (plain; ads are not rebuilt): the feature flags.
package d.f.b.b.i.a;

import android.content.Context;

public class k0 {
    /** Initialization is available. */
    public static final x<Boolean> R2 = new x<>(Boolean.TRUE);

    /** Loads the flags (the defaults stand). */
    public static void a(Context context) {
    }
}
