/*
 * Dialog button listener for the deposit-success dialog; it keeps the task that built it and does
 * nothing when clicked.
 */
package com.example.net;

import android.content.DialogInterface;

class DepositSuccessDialogClickListener implements DialogInterface.OnClickListener 
{
	final DepositSuccessTask owner;
	
	DepositSuccessDialogClickListener(DepositSuccessTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
