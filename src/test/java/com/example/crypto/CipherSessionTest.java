/*
 * Checks CipherSession end to end. Two sessions that swap public keys derive the same AES key and
 * can read each other's frames in both directions. A session keyed to an unrelated peer fails GCM
 * authentication, and encrypt before any key is set returns null.
 */
package com.example.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class CipherSessionTest
{
	private final byte[] frame = "{\"type\":10}\n".getBytes(StandardCharsets.UTF_8);

	@Test
	public void peerThatTookTheKeyDecryptsAndAnotherKeyCannot() throws Exception
	{
		CipherSession client = new CipherSession();
		CipherSession server = new CipherSession();
		CipherSession stranger = new CipherSession();
		client.setServerKey(server.getPublicKey());
		server.setServerKey(client.getPublicKey());
		// The stranger also has a key, so its failure comes from a mismatched key, not a missing
		// one.
		stranger.setServerKey(new CipherSession().getPublicKey());

		byte[] sealed = client.encrypt(frame);
		assertArrayEquals(frame, server.decrypt(sealed));
		assertArrayEquals(frame, client.decrypt(server.encrypt(frame)));
		try
		{
			stranger.decrypt(sealed);
			throw new AssertionError("a session with another key decrypted the frame");
		}
		catch (GeneralSecurityException expected)
		{
		}
	}

	@Test
	public void encryptBeforeAnyKeyGivesNull()
	{
		assertNull(new CipherSession().encrypt(frame));
	}
}
