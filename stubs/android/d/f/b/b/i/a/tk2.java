// Mobile-ads stand-in (plain; ads are not rebuilt): the SDK's shared objects: the client factory and the flag reader.
package d.f.b.b.i.a;

public class tk2 {
    public static final tk2 j = new tk2();

    public final jk2 b = new jk2();
    public final Flags f = new Flags();

    public static class Flags {
        public <T> T a(x<T> flag) {
            return flag.a;
        }
    }
}
