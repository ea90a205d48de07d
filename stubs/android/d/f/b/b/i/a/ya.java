// Mobile-ads stand-in (plain; ads are not rebuilt): the mediation adapter creator.
package d.f.b.b.i.a;

public class ya {
}
