/*
 * Covers the money and notice paths of a logged-in client: transfers between players, bank
 * transfers, deposits through a friend, account linking, chat, and notices pushed through
 * server.command. Replies come from the bundle that awaitReply returns, and balances come straight
 * from server.getSaldo. Dialogs and log lines are read through Robolectric's shadows, polled with
 * await until they appear.
 */
package com.example.mobile_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.example.protocol.ChatMessage;
import com.example.protocol.DepositFriendAccountRequest;
import com.example.protocol.PlayerRequest;
import com.example.protocol.TransferBcaRequest;
import com.example.protocol.TransferDepositAntarPemainRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MoneyTest extends ClientTest
{
	@Test
	public void transferToAnotherPlayerMovesTheSaldoAndAnUnknownOneIsRefused() throws Exception
	{
		loggedIn("andi", "kunci");
		// Status 201 marks an accepted transfer. The saldo checks then read the server's books
		// directly instead of trusting the reply.
		LoginActivity.client.sendTransferDepositAntarPemain(new TransferDepositAntarPemainRequest("dewi", 200), handler);
		assertTrue(awaitReply().getString("handleTransferDepositAntarPemainResponse").contains("\"status\":201"));
		assertEquals(800, server.getSaldo("andi"));
		assertEquals(500, server.getSaldo("dewi"));

		// An unknown receiver gets status 202, and andi's saldo stays at 800, so a refused
		// transfer takes nothing.
		LoginActivity.client.sendTransferDepositAntarPemain(new TransferDepositAntarPemainRequest("hantu", 200), handler);
		assertTrue(awaitReply().getString("handleTransferDepositAntarPemainResponse").contains("\"status\":202"));
		assertEquals(800, server.getSaldo("andi"));
	}

	@Test
	public void bcaTransferReachesTheHandlerAndTheListener() throws Exception
	{
		loggedIn("sari", "melati");
		LoginActivity.client.sendTransferBca(new TransferBcaRequest("1234567890", 100), handler);
		assertTrue(awaitReply().containsKey("handleTransferBCAResponse"));
		// The status text repeats both the amount and the account number, which shows the listener
		// received the reply.
		assertEquals("Transfer BCA 100 ke rekening 1234567890 diproses", status());
	}

	@Test
	public void depositThroughAFriendsAccountIsAnswered() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendDepositFriendAccountRequest(new DepositFriendAccountRequest("sari", 50), handler);
		assertTrue(awaitReply().getString("handleDepositUseFriendAccountResponse").contains("\"type\":83"));
	}

	@Test
	public void playerRequestOpensTheAccountLink() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendPlayerRequest(new PlayerRequest("budi"), handler);
		assertEquals("budi", awaitStarted(AccountLinkActivity.class).getStringExtra("userId"));
		assertEquals("Akun budi terhubung", status());
	}

	@Test
	public void chatComesBackFromTheServer() throws Exception
	{
		loggedIn("budi", "rahasia");
		LoginActivity.client.sendChatMessage(new ChatMessage("budi", "halo semua"), handler);
		assertTrue(awaitReply().getString("handleChatMessageResponse").contains("halo semua"));
	}

	@Test
	public void cashierNoticesShowTheirDialogs() throws Exception
	{
		loggedIn("budi", "rahasia");
		// Budi starts at saldo 5000. Deposit 500 gives 5500, saldo 250 gives 5750, koreksi 750
		// brings it back to 5000, and withdraw 1000 leaves 4000; each dialog's text carries the
		// running balance.
		server.command("deposit budi 500");
		awaitDialog("Deposit Sukses", "Deposit berhasil ditambah sebesar 500, saldo sekarang = 5500");
		server.command("saldo budi 250");
		awaitDialog("Deposit Sukses", "Deposit berhasil ditambah sebesar 250, saldo sekarang = 5750");
		server.command("koreksi budi 750");
		awaitDialog("Koreksi Deposit", "Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar 750 dari 5750, saldo akhir = 5000");
		server.command("withdraw budi 1000");
		// Withdraw shows no dialog here, so the test waits for a line under the
		// HandleKasirWithdrawResponse log tag before checking the saldo.
		await(() -> !ShadowLog.getLogsForTag("HandleKasirWithdrawResponse").isEmpty());
		assertEquals(4000, server.getSaldo("budi"));
	}

	@Test
	public void serverNoticesReachTheInfoHandlerAndTheLog() throws Exception
	{
		loggedIn("budi", "rahasia");
		// The info handler is set before the command is sent, so the notice can arrive at this
		// test's handler.
		LoginActivity.client.setInfoHandler(handler);
		server.command("info kartu besar di mesin 7");
		assertEquals("kartu besar di mesin 7", awaitReply().getString("jadiKartuBesarInfo"));
		server.command("jalan selamat bermain");
		await(() -> ShadowLog.getLogsForTag("Text Jalan").stream().anyMatch(log -> log.msg.equals("selamat bermain")));
	}

	/**
	 * Polls until the newest dialog is showing with exactly this title and message. String.valueOf
	 * turns a null title or message into the text null, so a missing one fails the match instead
	 * of throwing.
	 */
	private void awaitDialog(String title, String message)
	{
		await(() ->
		{
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage())) && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
		});
	}
}
