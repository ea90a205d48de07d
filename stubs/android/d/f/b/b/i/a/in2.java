// Mobile-ads stand-in (plain; ads are not rebuilt): the interstitial's ad manager holder.
package d.f.b.b.i.a;

public class in2 {
    /** The ad manager of a load in flight; none, as loads complete at once. */
    public kl2 e;
}
