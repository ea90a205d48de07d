// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization status.
package d.f.b.b.i.a;

public class mn2 implements d.f.b.b.a.z.b {
    public final hn2 a;

    public mn2(hn2 settings) {
        this.a = settings;
    }
}
