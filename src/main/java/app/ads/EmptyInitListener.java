package app.ads;

import d.f.b.b.a.z.b;
import d.f.b.b.a.z.c;

/**
 * Shared, stateless listener passed to initialization.
 */
public final class EmptyInitListener implements c {
    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    @Override
    public final void a(b initStatus) {
        // nothing to do once initialization completes
    }
}
