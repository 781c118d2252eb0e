/*
 * Gson-filled reply with type, status and message; only decoding sets these values, since there
 * are no setters.
 */
package com.example.protocol;

public class BukaKartuResponse
{
	private int type;
	private int status;
	private String message;

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public String getMessage()
	{
		return message;
	}
}
