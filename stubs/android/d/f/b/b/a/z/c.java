// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization-complete listener.
package d.f.b.b.a.z;

public interface c {
    void a(b initStatus);
}
