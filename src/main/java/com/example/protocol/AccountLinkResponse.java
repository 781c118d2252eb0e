/*
 * Gson fills status and message from a reply frame; there are no setters.
 */
package com.example.protocol;

public class AccountLinkResponse
{
	private int status;
	private String message;

	public int getStatus()
	{
		return status;
	}

	public String getMessage()
	{
		return message;
	}
}
