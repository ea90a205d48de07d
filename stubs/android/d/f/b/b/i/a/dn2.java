// Mobile-ads stand-in (plain; ads are not rebuilt): the app-open request builder (d = test device ids).
package d.f.b.b.i.a;

import java.util.ArrayList;
import java.util.List;

public class dn2 {
    public final List<String> d = new ArrayList<>();
}
