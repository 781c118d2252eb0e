/*
 * Adds a message string to CashierResponse's amount and balance fields.
 */
package com.example.protocol;

public class KasirWithdrawResponse extends CashierResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
