// Mobile-ads stand-in (plain; ads are not rebuilt): a request as sent to the ad manager.
package d.f.b.b.i.a;

import android.content.Context;

public class wj2 {
    public final en2 a;

    private wj2(en2 request) {
        this.a = request;
    }

    public static wj2 a(Context context, en2 request) {
        return new wj2(request);
    }
}
