package com.example.mobile_client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper
{
	/**
	 * An alert with one OK button; context must be an Activity.
	 */
	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
	}
}
