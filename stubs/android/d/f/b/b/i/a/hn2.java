// Mobile-ads stand-in (plain; ads are not rebuilt): the SDK settings singleton that initialization goes through.
package d.f.b.b.i.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import d.f.b.b.a.z.c;

public class hn2 {
    private static hn2 instance;

    /** Lock. */
    public final Object b = new Object();
    /** Listeners waiting for initialization to complete. */
    public final List<c> a_4 = new ArrayList<>();
    /** Initialization started. */
    public boolean d_5;
    /** Initialization complete. */
    public boolean e;
    /** The ad service, set by d(context). */
    public em2 c;
    /** The initialization status. */
    public d.f.b.b.a.z.b h;

    public static hn2 e() {
        if (instance == null) {
            instance = new hn2();
        }
        return instance;
    }

    /** Reports the status to the waiting listeners. */
    public void a() {
        List<c> waiting = new ArrayList<>(a_4);
        a_4.clear();
        for (c listener : waiting) {
            listener.a(h);
        }
    }

    /** The SDK version. */
    public String b() {
        return "1.0";
    }

    /** Connects to the ad service. */
    public void d(Context context) {
        c = new em2();
    }

    /** Told by the service when initialization is complete. */
    public class a {
        public a(Object unused) {
        }

        public void a() {
            synchronized (b) {
                e = true;
                h = new mn2(hn2.this);
                hn2.this.a();
            }
        }
    }
}
