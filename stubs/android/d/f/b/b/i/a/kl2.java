// Mobile-ads stand-in (plain; ads are not rebuilt): the ad manager: a load completes at once with a plain app-open ad. Its calls are remote calls: they declare RemoteException.
package d.f.b.b.i.a;

import android.os.RemoteException;

import d.f.b.b.a.v.a;

public class kl2 {
    private vf2 loadCallback;

    /** Is a load in flight: never, as a load completes within P2. */
    public boolean y() throws RemoteException {
        return false;
    }

    /** Sets the orientation. */
    public void H3(dk2 orientation) throws RemoteException {
    }

    /** Sets the load callback. */
    public void A3(vf2 callback) throws RemoteException {
        this.loadCallback = callback;
    }

    /** Loads an ad for the request. */
    public void P2(wj2 request) throws RemoteException {
        if (loadCallback != null) {
            loadCallback.a.c(new a());
        }
    }
}
