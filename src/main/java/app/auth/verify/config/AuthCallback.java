package app.auth.verify.config;

/**
 * Key configuration of the auth flows: the server's SM2 public key (uncompressed point, hex), used
 * to check what the server signed and to encrypt what is sent to it.
 */
public interface AuthCallback {
    String getPublicKey();
}
