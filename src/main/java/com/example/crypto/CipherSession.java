package com.example.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One side of a P-256 key agreement. The SHA-256 of the shared secret is the AES key, and each
 * sealed message carries its random 12-byte GCM IV in front.
 */
public class CipherSession
{
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;

	private final SecureRandom random = new SecureRandom();
	private KeyPair keyPair;
	private SecretKeySpec key;

	public CipherSession()
	{
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
			generator.initialize(new ECGenParameterSpec("secp256r1"));
			keyPair = generator.generateKeyPair();
		}
		catch (GeneralSecurityException e)
		{
			e.printStackTrace();
		}
	}

	public boolean isReady()
	{
		return keyPair != null;
	}

	/**
	 * The X.509 encoding of the public key, in Base64.
	 */
	public String getPublicKey()
	{
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}

	public void setServerKey(String serverKey) throws GeneralSecurityException
	{
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(keyPair.getPrivate());
		agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(serverKey))), true);
		key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret()), "AES");
	}

	/**
	 * Returns null when there is no key yet or the data can't be sealed.
	 */
	public byte[] encrypt(byte[] data)
	{
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(data);
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
			System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public byte[] decrypt(byte[] data) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}
}
