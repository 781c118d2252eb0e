package com.example.mobile_client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the values that the screen was opened with, all but the password.
 */
public class ExtrasActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		StringBuilder text = new StringBuilder();
		
		for (String key : extras.keySet())
		{
			if (!key.equals("password"))
			{
				text.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
