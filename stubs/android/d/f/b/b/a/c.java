// Mobile-ads stand-in (plain; ads are not rebuilt): the ad listener (e() = closed).
package d.f.b.b.a;

public abstract class c {
    public void C() {
    }

    public void e() {
    }

    public void q(int errorCode) {
    }

    public void w() {
    }

    public void l() {
    }
}
