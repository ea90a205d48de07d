// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open load callback with its ad unit id.
package d.f.b.b.i.a;

import d.f.b.b.a.v.a;

public class vf2 {
    public final a.a_2 a;
    public final String b;

    public vf2(a.a_2 callback, String adUnitId) {
        this.a = callback;
        this.b = adUnitId;
    }
}
