// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open ad orientation.
package d.f.b.b.i.a;

public class dk2 {
    public final int a;

    public dk2(int orientation) {
        this.a = orientation;
    }
}
