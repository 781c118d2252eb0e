/*
 * Gson-filled reply with one message, which LoginActivity shows in its status line.
 */
package com.example.protocol;

public class TransferBcaResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
