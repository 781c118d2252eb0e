/*
 * Holds a single process-wide Android Context that callers set and read back.
 */
package com.example.app;

import android.content.Context;

public enum AppContext
{
	INSTANCE;

	private Context context;

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
