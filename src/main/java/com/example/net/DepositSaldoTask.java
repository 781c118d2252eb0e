package com.example.net;

import com.example.mobile_client.DialogHelper;

/**
 * Runs on the main looper; SocketClient.appContext must be set before the notice arrives.
 */
class DepositSaldoTask implements Runnable
{
	final SocketClient owner;
	private final String message;

	DepositSaldoTask(SocketClient owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		DialogHelper.showDialog(SocketClient.appContext, "Deposit Sukses", message, null);
	}
}
