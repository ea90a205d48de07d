// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open request.
package d.f.b.b.i.a;

public class en2 {
    public final dn2 a;

    public en2(dn2 builder) {
        this.a = builder;
    }
}
