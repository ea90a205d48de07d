// Mobile-ads stand-in (plain; ads are not rebuilt): builds the ad manager for an ad unit.
package d.f.b.b.i.a;

import android.content.Context;

public class ok2 {
    public ok2(jk2 factory, Context context, yj2 adSize, String adUnitId, ya adapterCreator) {
    }

    public kl2 b(Context context, boolean unused) {
        return new kl2();
    }
}
