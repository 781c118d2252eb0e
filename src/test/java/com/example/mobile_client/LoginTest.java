/*
 * Checks each login outcome of LoginActivity.client: the lobby opening with the player's values,
 * the failure text for a wrong password, the server's error for an unknown user, the lobby
 * reopening on a session start, and the client thread ending on disconnect.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;

public class LoginTest extends ClientTest
{
	@Test
	public void rightPasswordOpensTheLobbyWithThePlayersValues()
	{
		login("budi", "rahasia");
		Intent lobby = awaitStarted(LobbyActivity.class);
		assertEquals("Budi", lobby.getStringExtra("nickname"));
		// The -1 defaults make a missing credit or saldo extra fail the check instead of reading
		// as zero.
		assertEquals(100, lobby.getLongExtra("credit", -1));
		assertEquals(5000, lobby.getLongExtra("saldo", -1));
		await(() -> status().equals("Login budi: 201"));
	}

	@Test
	public void wrongPasswordShowsTheFailedLogin()
	{
		login("budi", "salah");
		await(() -> status().equals(activity.getString(R.string.login_failed)));
	}

	@Test
	public void unknownUserShowsTheServersError()
	{
		login("tamu", "apa");
		await(() -> status().equals("User tamu tidak terdaftar"));
	}

	@Test
	public void sessionStartOpensTheLobbyAgain() throws Exception
	{
		loggedIn("sari", "melati");
		LoginActivity.client.sendSessionStart();
		assertEquals("Sari", awaitStarted(LobbyActivity.class).getStringExtra("nickname"));
	}

	@Test
	public void disconnectEndsTheClientThread() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.disconnect();
		LoginActivity.client.join(3000);
		assertFalse(LoginActivity.client.isAlive());
	}
}
