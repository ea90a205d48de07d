// Mobile-ads stand-in (plain; ads are not rebuilt): a feature flag with its value.
package d.f.b.b.i.a;

public class x<T> {
    public final T a;

    public x(T value) {
        this.a = value;
    }
}
