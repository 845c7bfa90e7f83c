// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.ecrypt;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.UUID;

import io.jsonwebtoken.Jwts;

/**
 * Signed tokens (JWT, RS256) with RSA key pairs of the JDK.
 */
public class JWTCoder {

	private static final int RSA_KEY_SIZE = 2048;

	private JWTCoder() {
	}

	private static class LazyHolder {
		private static final JWTCoder INSTANCE = new JWTCoder();
	}

	public static JWTCoder getInstance() {
		return LazyHolder.INSTANCE;
	}

	/** A new key pair of the given algorithm (callers use "RSA"). */
	public KeyPair generateRSAKeys(String algorithm) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		generator.initialize(RSA_KEY_SIZE);
		return generator.generateKeyPair();
	}

	/**
	 * Reads back a stored RSA key pair: the public key X.509-encoded, the private key
	 * PKCS#8-encoded, as Key.getEncoded() gives them.
	 */
	public KeyPair parseRSAKey(byte[] publicKey, byte[] privateKey) throws GeneralSecurityException {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(publicKey)),
				factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
	}

	/**
	 * A token of the issuer that expires at the given time, signed with the private key. Each
	 * token carries a random id and its issue time in milliseconds, so two tokens never match.
	 */
	public String build(String issuer, Date expiration, KeyPair keyPair) {
		Date now = new Date();
		return Jwts.builder()
				.id(UUID.randomUUID().toString())
				.issuer(issuer)
				.issuedAt(now)
				.claim("iatms", now.getTime())
				.expiration(expiration)
				.signWith(keyPair.getPrivate(), Jwts.SIG.RS256)
				.compact();
	}

}
