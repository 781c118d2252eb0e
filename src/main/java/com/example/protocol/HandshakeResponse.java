/*
 * Gson-filled status, key and errorMessage read from a handshake frame.
 */
package com.example.protocol;

public class HandshakeResponse
{
	private int status;
	private String key;
	private String errorMessage;

	public int getStatus()
	{
		return status;
	}

	public String getKey()
	{
		return key;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
