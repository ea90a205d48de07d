// Mobile-ads stand-in (plain; ads are not rebuilt): the mediation adapter initializer.
package d.f.b.b.i.a;

import android.content.Context;

public class ra {
    public static ra b;

    /** Initializes mediation adapters (none here). */
    public void a(Context context, String unused) {
    }
}
