/*
 * Encrypts and decrypts setting strings with OpenPGP through AgitgPGP, working entirely on
 * in-memory byte arrays. encryptSetting reads a public key, encodes the text as UTF-8 and returns
 * the encrypted bytes. decryptSetting opens them with a private key and its passphrase and decodes
 * the result as UTF-8, so output from one can be passed to the other. The class is a lazily
 * created singleton without state.
 */
package com.melvavik.mailbox.utils;

import com.common.object.util.AgitgPGP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchProviderException;

import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;

public class MelvavikEncrypt {

	private MelvavikEncrypt() {
	}

	private static class LazyHolder {
		public static final MelvavikEncrypt INSTANCE = new MelvavikEncrypt();
	}

	public static MelvavikEncrypt getInstance() {
		return LazyHolder.INSTANCE;
	}

	public byte[] encryptSetting(final byte[] publicKey, String plain)
			throws IOException, NoSuchProviderException, PGPException {
		ByteArrayOutputStream btos = null;
		try {
			InputStream keyStream = new ByteArrayInputStream(publicKey);
			// Text is encoded as UTF-8, the same charset decryptSetting uses to turn the bytes
			// back into a string.
			InputStream textStream = new ByteArrayInputStream(plain.getBytes(StandardCharsets.UTF_8));

			PGPPublicKey pubKey = AgitgPGP.readPublicKey(keyStream);

			btos = new ByteArrayOutputStream();

			AgitgPGP.encryptFile(btos, textStream, pubKey, true, true);

			// The bytes are copied out before the finally block closes the stream.
			return btos.toByteArray();
		} finally {
			if (btos != null) {
				btos.close();
			}
		}
	}

	/**
	 * The result is decoded as UTF-8, matching encryptSetting.
	 */
	public String decryptSetting(final byte[] privateKey, final String secretCode, byte[] encrypted) throws Exception {

		InputStream privateKeyIn = new ByteArrayInputStream(privateKey);

		InputStream in = new ByteArrayInputStream(encrypted);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {

			// secretCode must not be null, since toCharArray is called on it before any decryption
			// starts.
			AgitgPGP.decryptFile(in, out, privateKeyIn, secretCode.toCharArray());
		} finally {

			if (privateKeyIn != null) {
				privateKeyIn.close();
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		// The output stream is read after close, which works because closing a
		// ByteArrayOutputStream has no effect on its contents.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
