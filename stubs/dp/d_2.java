/* Stand-in: greenDAO's IdentityScopeType under its shortened name; hands on to the real constants. */
package dp;

import de.greenrobot.dao.identityscope.IdentityScopeType;

public final class d_2 {
    private d_2() {
    }

    public static final IdentityScopeType Session = IdentityScopeType.Session;
}
