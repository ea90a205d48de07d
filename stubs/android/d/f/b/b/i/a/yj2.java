// Mobile-ads stand-in (plain; ads are not rebuilt): an ad size.
package d.f.b.b.i.a;

public class yj2 {
    /** The app-open ad size. */
    public static yj2 x0() {
        return new yj2();
    }
}
