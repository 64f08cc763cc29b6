/*
 * Holds a 2048-bit RSA key pair kept in the Android keystore under a fixed alias, reusing the pair
 * if it already exists and creating it otherwise. It exports the public key as Base64 and decrypts
 * data with the private key using OAEP padding.
 */
package app.guard;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class RsaKeyManager {

    private KeyPair keyPair;
	private Cipher cipher;

    /**
     * With createKeys false nothing is loaded and keyPair stays null, so the other methods need an
     * instance built with true.
     */
    public RsaKeyManager(boolean createKeys) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        if ( !createKeys) {
            return;
        }
        String alias = "CorwinKeys";

        SecureRandom secRandom = new SecureRandom();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore is loaded with a null parameter, since it needs no password or stream.
        keyStore.load(null);

		if ( !keyStore.containsAlias(alias)) {
			Calendar start = Calendar.getInstance();
			int startYear = start.get(Calendar.YEAR);
			// The certificate runs from midnight on January 1 of the current year until ten years
			// after that date; for year Y the range is Y-01-01 to (Y+10)-01-01.
			start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
			Date startDate = start.getTime();
			start.set(Calendar.YEAR, startYear+10);
			Date endDate = start.getTime();

			KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
			kpg.initialize(new KeyGenParameterSpec.Builder(
					alias,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
					.setRandomizedEncryptionRequired(false)
					.setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_MD5, KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA224, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
					.setKeySize(2048)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE, KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1, KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
					.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
					.setCertificateSubject(new X500Principal(String.format("CN=%s, O=%s", "Corwin", "Corwin")))
					.setCertificateSerialNumber(new BigInteger(256, secRandom))
					.setCertificateNotBefore(startDate)
					.setCertificateNotAfter(endDate)
					.build());
			keyPair = kpg.generateKeyPair();
		} else {
			// The private key entry and the certificate are read separately, because the keystore
			// hands out the public key only through the certificate.
			KeyStore.Entry entry = keyStore.getEntry(alias, null);
			PrivateKey privateKey = ( (KeyStore.PrivateKeyEntry)entry ).getPrivateKey();
			PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
			keyPair = new KeyPair(publicKey, privateKey);
		}

    }

	public String getPublicKeyBase64() {

		// Base64.DEFAULT adds line breaks to the output, so a receiver must accept wrapped text.
		return Base64.encodeToString( keyPair.getPublic().getEncoded(), Base64.DEFAULT );

	}

	/** @param message encrypted message
	 * @return decrypted byte data
	 */
	
	public byte[] decrypt(byte[] message)
			throws NoSuchPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException {
		if (cipher == null) {
			// The cipher is created on the first call and then reused, so all calls share one
			// instance and must not overlap.
			cipher = Cipher.getInstance("RSA/None/OAEPPadding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		}

		return cipher.doFinal(message);
	}
}
