// Mobile-ads stand-in (plain; ads are not rebuilt): the initialization status.
package d.f.b.b.a.z;

public interface b {
}
