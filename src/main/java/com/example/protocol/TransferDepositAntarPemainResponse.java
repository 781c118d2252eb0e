/*
 * Gson-filled reply carrying one message string.
 */
package com.example.protocol;

public class TransferDepositAntarPemainResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
