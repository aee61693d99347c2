/*
 * Supplies an RSA key pair; CertificateKeyStore implements it and CBComPackage passes it into
 * CBDataPackage.
 */
package com.lanvelix.cbframework.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public interface KeyProvider {

  RSAPublicKey getPublicKey2();

  RSAPrivateKey getPrivateKey();
}
