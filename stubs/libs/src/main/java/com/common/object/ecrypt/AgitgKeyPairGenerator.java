// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.ecrypt;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyPacket;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.Features;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.PBESecretKeyEncryptor;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;

/**
 * OpenPGP key rings: an RSA signing master key with an RSA encryption subkey, the secret keys
 * protected by a passphrase. Callers store generatePublicKeyRing().getEncoded() and
 * generateSecretKeyRing().getEncoded(), which AgitgPGP reads back.
 */
public class AgitgKeyPairGenerator {

	private static final int RSA_KEY_SIZE = 2048;

	/** S2K iteration count (coded form) of the passphrase protection */
	private static final int S2K_COUNT = 0xc0;

	/** A key ring generator for the identity (e.g. an e-mail address) and passphrase. */
	public PGPKeyRingGenerator generateKeyRingGenerator(String identity, char[] passphrase) throws PGPException {
		RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
		rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), RSA_KEY_SIZE, 12));

		Date now = new Date();
		PGPKeyPair signKeys = new BcPGPKeyPair(PublicKeyPacket.VERSION_4, PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), now);
		PGPKeyPair encryptKeys = new BcPGPKeyPair(PublicKeyPacket.VERSION_4, PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), now);

		PGPSignatureSubpacketGenerator signHashed = new PGPSignatureSubpacketGenerator();
		signHashed.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
		signHashed.setPreferredSymmetricAlgorithms(false, new int[] { SymmetricKeyAlgorithmTags.AES_256,
				SymmetricKeyAlgorithmTags.AES_192, SymmetricKeyAlgorithmTags.AES_128 });
		signHashed.setPreferredHashAlgorithms(false, new int[] { HashAlgorithmTags.SHA256, HashAlgorithmTags.SHA512 });
		signHashed.setFeature(false, Features.FEATURE_MODIFICATION_DETECTION);

		PGPSignatureSubpacketGenerator encryptHashed = new PGPSignatureSubpacketGenerator();
		encryptHashed.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);

		BcPGPDigestCalculatorProvider digests = new BcPGPDigestCalculatorProvider();
		PGPDigestCalculator sha1 = digests.get(HashAlgorithmTags.SHA1);
		PGPDigestCalculator sha256 = digests.get(HashAlgorithmTags.SHA256);
		PBESecretKeyEncryptor keyEncryptor = new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256,
				sha256, S2K_COUNT).build(passphrase);

		PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, signKeys,
				identity, sha1, signHashed.generate(), null,
				new BcPGPContentSignerBuilder(signKeys.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256),
				keyEncryptor);
		generator.addSubKey(encryptKeys, encryptHashed.generate(), null);
		return generator;
	}

}
