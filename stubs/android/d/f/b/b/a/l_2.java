// Mobile-ads stand-in (plain; ads are not rebuilt): the full-screen content callback (a() dismissed, b() failed to show, c() shown).
package d.f.b.b.a;

public abstract class l_2 {
    public void a() {
    }

    public void b(a adError) {
    }

    public void c() {
    }
}
