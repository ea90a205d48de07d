// Mobile-ads stand-in (plain; ads are not rebuilt): an ad load error.
package d.f.b.b.a;

public class n_2 extends a {
}
