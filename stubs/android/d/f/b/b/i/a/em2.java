// Mobile-ads stand-in (plain; ads are not rebuilt): the ad service; R() completes initialization at once. Its calls are remote calls: they declare RemoteException.
package d.f.b.b.i.a;

import android.os.RemoteException;

public class em2 {
    private hn2.a initListener;

    /** Sets the initialization listener. */
    public void N0(hn2.a listener) throws RemoteException {
        this.initListener = listener;
    }

    /** Sets the mediation adapter creator (none here). */
    public void J4(ya adapterCreator) throws RemoteException {
    }

    /** Initializes. */
    public void R() throws RemoteException {
        if (initListener != null) {
            initListener.a();
        }
    }

    /** Preloads the given task's work (nothing to preload here). */
    public void r6(String unused, d.f.b.b.f.b<kn2> task) throws RemoteException {
    }
}
