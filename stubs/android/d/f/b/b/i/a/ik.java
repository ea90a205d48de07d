// Mobile-ads stand-in (plain; ads are not rebuilt): the main-thread handler.
package d.f.b.b.i.a;

import android.os.Handler;
import android.os.Looper;

public class ik {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
