/*
 * Finds, for a certificate, the trusted certificate whose key signed it, or null.
 * get(X509TrustManager) prefers a findTrustAnchorByIssuerAndSignature method found reflectively on
 * the manager's class and wraps it in a_2. Without one it indexes the manager's accepted issuers
 * in b_2, which groups certificates by subject and checks signatures itself.
 */
package okhttp3.internal.tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public abstract class TrustRootIndex {
    public static TrustRootIndex get(X509TrustManager x509TrustManager) {
        try {
            // prefer the trust manager's own lookup method when it has one
            Method declaredMethod = x509TrustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", new Class[]{X509Certificate.class});
            // getDeclaredMethod searches only the concrete class, not its superclasses, so a
            // method declared in a parent class leads to the fallback; setAccessible lets a
            // non-public method be invoked.
            declaredMethod.setAccessible(true);
            return new a_2(x509TrustManager, declaredMethod);
        } catch (NoSuchMethodException e) {
            return get(x509TrustManager.getAcceptedIssuers());
        }
    }

    public static TrustRootIndex get(X509Certificate... certificates) {
        return new b_2(certificates);
    }

    public abstract X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate);

    public static final class a_2 extends TrustRootIndex {
        /**
         * b is the reflected lookup method and a the manager it is invoked on, both fixed at
         * construction.
         */
        public final Method b;
        public final X509TrustManager a;

        public a_2(X509TrustManager x509TrustManager, Method method) {
            this.b = method;
            this.a = x509TrustManager;
        }

        public X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
            X509Certificate trustedCert;
            try {
                // A null anchor means the manager found no issuer, so null is returned rather than
                // a certificate.
                TrustAnchor trustAnchor = (TrustAnchor) this.b.invoke(this.a, new Object[]{x509Certificate});
                if (trustAnchor != null) {
                    trustedCert = trustAnchor.getTrustedCert();
                } else {
                    trustedCert = null;
                }
                return trustedCert;
            } catch (IllegalAccessException e) {
                // Access was granted in get, so this exception is not expected and becomes an
                // AssertionError.
                throw new AssertionError();
            } catch (InvocationTargetException e) {
                // An exception thrown inside the reflected method counts as no match.
                return null;
            }
        }

        public boolean equals(Object obj) {
            boolean result = true;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof a_2)) {
                return false;
            }
            a_2 other = (a_2) obj;
            if (!this.a.equals(other.a) || !this.b.equals(other.b)) {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            // Equality and hash both use the manager and the method, so equal indexes hash alike.
            return this.a.hashCode() + (this.b.hashCode() * 31);
        }
    }

    public static final class b_2 extends TrustRootIndex {
        /**
         * Keyed by subject; the insertion-ordered map and sets make candidates get tried in the
         * order they were given.
         */
        public final Map<X500Principal, Set<X509Certificate>> a = new LinkedHashMap();

        public b_2(X509Certificate... certificates) {
            for (X509Certificate x509Certificate : certificates) {
                X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
                Set set = this.a.get(subjectX500Principal);
                // Certificates sharing a subject go into one set, and the same certificate given
                // twice is stored once.
                if (set == null) {
                    set = new LinkedHashSet(1);
                    this.a.put(subjectX500Principal, set);
                }
                set.add(x509Certificate);
            }
        }

        public X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
            // Only certificates whose subject equals this certificate's issuer can have signed it;
            // an unknown issuer returns null at once.
            Set<X509Certificate> set = this.a.get(x509Certificate.getIssuerX500Principal());
            if (set == null) {
                return null;
            }
            for (X509Certificate candidate : set) {
                PublicKey publicKey = candidate.getPublicKey();
                try {
                    // verify throws when the candidate's key did not sign the certificate; the
                    // exception is ignored and the next candidate tried. With two same-subject
                    // certificates where only the second key matches, the second is returned.
                    x509Certificate.verify(publicKey);
                    return candidate;
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        public boolean equals(Object obj) {
            return obj == this || ((obj instanceof b_2) && ((b_2) obj).a.equals(this.a));
        }

        public int hashCode() {
            return this.a.hashCode();
        }
    }
}
