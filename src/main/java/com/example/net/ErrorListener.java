/*
 * Receives error text; LoginActivity puts it straight into its status line.
 */
package com.example.net;

public interface ErrorListener
{
	void onError(String message);
}
