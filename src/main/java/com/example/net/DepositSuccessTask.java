/*
 * Runnable that shows a "Deposit Sukses" dialog with the prepared text, using
 * SocketClient.appContext; SocketClient posts it to the main looper.
 */
package com.example.net;

import com.example.mobile_client.DialogHelper;

class DepositSuccessTask implements Runnable
{
	final SocketClient owner;
	private final String message;
	
	DepositSuccessTask(SocketClient owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void run() 
	{
		DialogHelper.showDialog(SocketClient.appContext, "Deposit Sukses", message, new DepositSuccessDialogClickListener(this));
	}
}
