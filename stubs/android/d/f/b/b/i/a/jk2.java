// Mobile-ads stand-in (plain; ads are not rebuilt): the ad-manager client factory.
package d.f.b.b.i.a;

public class jk2 {
}
