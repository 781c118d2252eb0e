/*
 * Drives the game requests of a logged-in client, sending each through LoginActivity.client and
 * checking the bundle that awaitReply returns, the activity that starts, or the status text. Each
 * test calls loggedIn before it sends anything. The machine test also opens a second SocketClient
 * to compete for the same machine.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.example.net.SocketClient;
import com.example.protocol.BuangKartuRequest;
import com.example.protocol.BukaKartuRequest;
import com.example.protocol.CoinRequest;
import com.example.protocol.Credentials;
import com.example.protocol.GameMachineRequest;
import com.example.protocol.PilihMesinRequest;
import com.example.protocol.TangkapUangRequest;

import org.junit.Test;

public class GameTest extends ClientTest
{
	@Test
	public void buyingAndSellingCoinsMovesSaldoAndCredit() throws Exception
	{
		loggedIn("andi", "kunci");
		// The assertions imply a one-to-one move: buying 300 coins takes credit to 300 and saldo
		// to 700.
		LoginActivity.client.sendCoinRequest(new CoinRequest(50, 300), handler);
		Bundle bought = awaitReply();
		assertEquals(300, bought.getInt("newCredit"));
		assertEquals(700, bought.getInt("newSaldo"));

		// more than the saldo: no reply, and the next one shows nothing changed
		LoginActivity.client.sendCoinRequest(new CoinRequest(50, 5000), handler);
		// Selling 100 gives credit 300 - 100 = 200 and saldo 700 + 100 = 800. Those figures only
		// hold if the 5000 request above changed nothing.
		LoginActivity.client.sendCoinRequest(new CoinRequest(51, 100), handler);
		Bundle sold = awaitReply();
		assertEquals(200, sold.getInt("newCredit"));
		assertEquals(800, sold.getInt("newSaldo"));
	}

	@Test
	public void choosingAMachineOpensTheGameUnlessAnotherPlayerHoldsIt() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendPilihMesin(new PilihMesinRequest(7), handler);
		awaitStarted(GamePlayActivity.class);

		// A second client logs in as sari. It must connect and report isRunning before login is
		// sent.
		SocketClient other = new SocketClient();
		assertTrue(other.connect());
		other.start();
		await(other::isRunning);
		other.login(new Credentials("sari", "melati"), activity, handler);
		awaitStarted(LobbyActivity.class);
		other.sendPilihMesin(new PilihMesinRequest(7), handler);
		// Budi's client is still connected and holds machine 7, so sari's claim on the machine
		// comes back under the forbidden key.
		assertEquals("forbidden", awaitReply().getString("forbidden"));
		other.disconnect();
	}

	@Test
	public void changingTheColokanReachesTheListenerAndTheHandler() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendGameMachineRequest(new GameMachineRequest(3), handler);
		// The reply carries the chosen colokan back, and the status line shows that the listener
		// received it too.
		assertEquals(3, awaitReply().getInt("newColokan"));
		assertEquals("Colokan 3", status());
	}

	@Test
	public void openedAndDiscardedCardsReachTheirHandlers() throws Exception
	{
		loggedIn("budi", "rahasia");
		// Card types map to bundle keys by offset. Types 30 to 33 give typeBuka1 to typeBuka4
		// (type - 29), and types 34 to 36 give typeBuang1 to typeBuang3 (type - 33); for example,
		// type 35 yields typeBuang2.
		for (int type = 30; type <= 33; type++)
		{
			LoginActivity.client.sendBukaKartu(new BukaKartuRequest(type, 1), handler);
			assertTrue(awaitReply().containsKey("typeBuka" + (type - 29)));
		}
		for (int type = 34; type <= 36; type++)
		{
			LoginActivity.client.sendBuangKartu(new BuangKartuRequest(type, 1), handler);
			assertTrue(awaitReply().containsKey("typeBuang" + (type - 33)));
		}
	}

	@Test
	public void tangkapUangTravelsAsTextPackets() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendTangkapUang(new TangkapUangRequest(4), handler);
		// The reply is checked as raw JSON text under result, so the test passes only if that text
		// keeps the type 58 field.
		assertTrue(awaitReply().getString("result").contains("\"type\":58"));
	}
}
