/* Stand-in: the Bouncy Castle JCE provider ("BC") under an invented name; BouncyCastleProvider is final, so this Provider hands every service lookup on to one. */
package security;

import java.security.Provider;
import java.util.Set;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SecurityProvider extends Provider {
    private final Provider bc = new BouncyCastleProvider();

    public SecurityProvider() {
        super(BouncyCastleProvider.PROVIDER_NAME, "1.79", "Bouncy Castle");
    }

    @Override
    public Service getService(String type, String algorithm) {
        return bc.getService(type, algorithm);
    }

    @Override
    public Set<Service> getServices() {
        return bc.getServices();
    }
}
