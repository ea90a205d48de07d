// Mobile-ads stand-in (plain; ads are not rebuilt): an ad error.
package d.f.b.b.a;

public class a {
}
