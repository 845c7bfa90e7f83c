// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;

/**
 * OpenPGP encryption of data with a public key ring and decryption with the secret key ring and
 * its passphrase. Key rings and messages may be binary or ASCII-armored.
 */
public final class AgitgPGP {

	private static final int BUFFER_SIZE = 1 << 16;

	private AgitgPGP() {
	}

	/**
	 * The encryption key of the first key ring in the stream: an encryption subkey if there is
	 * one, else an encryption-capable master key.
	 */
	public static PGPPublicKey readPublicKey(InputStream in) throws IOException, PGPException {
		PGPPublicKeyRingCollection rings = new PGPPublicKeyRingCollection(PGPUtil.getDecoderStream(in),
				new BcKeyFingerprintCalculator());
		PGPPublicKey master = null;
		for (Iterator<PGPPublicKeyRing> r = rings.getKeyRings(); r.hasNext();) {
			for (Iterator<PGPPublicKey> k = r.next().getPublicKeys(); k.hasNext();) {
				PGPPublicKey key = k.next();
				if (!key.isEncryptionKey()) {
					continue;
				}
				if (!key.isMasterKey()) {
					return key;
				}
				if (master == null) {
					master = key;
				}
			}
		}
		if (master == null) {
			throw new IllegalArgumentException("No encryption key in the key ring.");
		}
		return master;
	}

	/**
	 * Encrypts everything read from in for the key (AES-256, ZIP-compressed) and writes the
	 * message to out, ASCII-armored if armor is set, with an integrity packet if withIntegrityCheck
	 * is set. out is not closed.
	 */
	public static void encryptFile(OutputStream out, InputStream in, PGPPublicKey encKey, boolean armor,
			boolean withIntegrityCheck) throws IOException, PGPException {
		OutputStream target = armor ? new ArmoredOutputStream(out) : out;

		PGPEncryptedDataGenerator encryptor = new PGPEncryptedDataGenerator(
				new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
						.setWithIntegrityPacket(withIntegrityCheck)
						.setSecureRandom(new SecureRandom()));
		encryptor.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(encKey));

		OutputStream encrypted = encryptor.open(target, new byte[BUFFER_SIZE]);
		PGPCompressedDataGenerator compressor = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
		OutputStream compressed = compressor.open(encrypted);
		PGPLiteralDataGenerator literal = new PGPLiteralDataGenerator();
		OutputStream plain = literal.open(compressed, PGPLiteralData.BINARY, PGPLiteralData.CONSOLE, new Date(),
				new byte[BUFFER_SIZE]);

		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(buffer)) != -1) {
			plain.write(buffer, 0, read);
		}

		literal.close();
		compressor.close();
		encryptor.close();
		if (armor) {
			target.close();
		}
	}

	/**
	 * Decrypts the message read from in with the secret key ring read from keyIn, unlocked by
	 * passwd, and writes the plain data to out. A message failing its integrity check is refused.
	 */
	public static void decryptFile(InputStream in, OutputStream out, InputStream keyIn, char[] passwd)
			throws IOException, PGPException {
		PGPObjectFactory factory = new PGPObjectFactory(PGPUtil.getDecoderStream(in),
				new BcKeyFingerprintCalculator());
		Object object = factory.nextObject();
		// a marker packet may come first
		PGPEncryptedDataList list = object instanceof PGPEncryptedDataList ? (PGPEncryptedDataList) object
				: (PGPEncryptedDataList) factory.nextObject();

		PGPSecretKeyRingCollection secretRings = new PGPSecretKeyRingCollection(PGPUtil.getDecoderStream(keyIn),
				new BcKeyFingerprintCalculator());

		PGPKeyPair keyPair = null;
		PGPPublicKeyEncryptedData data = null;
		for (Iterator<?> it = list.getEncryptedDataObjects(); keyPair == null && it.hasNext();) {
			Object candidate = it.next();
			if (!(candidate instanceof PGPPublicKeyEncryptedData)) {
				continue;
			}
			data = (PGPPublicKeyEncryptedData) candidate;
			PGPSecretKey secretKey = secretRings.getSecretKey(data.getKeyIdentifier().getKeyId());
			if (secretKey != null) {
				PGPPrivateKey privateKey = secretKey.extractPrivateKey(
						new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(passwd));
				keyPair = new PGPKeyPair(secretKey.getPublicKey(), privateKey);
			}
		}
		if (keyPair == null) {
			throw new IllegalArgumentException("Secret key for the message is not found.");
		}

		InputStream clear = data.getDataStream(new BcPublicKeyDataDecryptorFactory(keyPair));
		Object message = new PGPObjectFactory(clear, new BcKeyFingerprintCalculator()).nextObject();
		if (message instanceof PGPCompressedData) {
			message = new PGPObjectFactory(((PGPCompressedData) message).getDataStream(),
					new BcKeyFingerprintCalculator()).nextObject();
		}
		if (!(message instanceof PGPLiteralData)) {
			throw new PGPException("Message is not plain data: " + message);
		}

		InputStream plain = ((PGPLiteralData) message).getInputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = plain.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

		if (data.isIntegrityProtected() && !data.verify()) {
			throw new PGPException("Message failed its integrity check.");
		}
	}

}
