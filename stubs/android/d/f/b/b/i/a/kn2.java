// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization task handed to the service.
package d.f.b.b.i.a;

import android.content.Context;

public class kn2 {
    public final hn2 a;
    public final Context b;

    public kn2(hn2 settings, Context context) {
        this.a = settings;
        this.b = context;
    }
}
