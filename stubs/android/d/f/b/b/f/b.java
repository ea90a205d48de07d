// Mobile-ads stand-in (plain; ads are not rebuilt): a generic wrapper of one object.
package d.f.b.b.f;

public class b<T> {
    public final T a;

    public b(T a) {
        this.a = a;
    }
}
