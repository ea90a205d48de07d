// Mobile-ads stand-in (plain; ads are not rebuilt): reports the initialization status to one listener.
package d.f.b.b.i.a;

import d.f.b.b.a.z.c;

public class jn2 implements Runnable {
    private final hn2 settings;
    private final c listener;

    public jn2(hn2 settings, c listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(settings.h);
    }
}
