package com.example.net;

import com.example.mobile_client.DialogHelper;

/**
 * Runs on the main looper; SocketClient.appContext must be set before the notice arrives.
 */
class DepositErrorTask implements Runnable
{
	final SocketClient owner;
	private final String message;

	DepositErrorTask(SocketClient owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		DialogHelper.showDialog(SocketClient.appContext, "Koreksi Deposit", message, null);
	}
}
