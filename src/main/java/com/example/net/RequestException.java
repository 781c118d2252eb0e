/*
 * Checked exception declared by the send methods of the service interfaces.
 */
package com.example.net;

public class RequestException extends Exception
{
	public RequestException()
	{
		super();
	}

	public RequestException(String message)
	{
		super(message);
	}
}
