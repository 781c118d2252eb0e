/*
 * Type 10 frame with a user id and password, the same shape as Credentials.
 */
package com.example.protocol;

public class SessionStartRequest
{
	private int type = 10;
	private String userId;
	private String password;

	public SessionStartRequest(String userId, String password)
	{
		this.userId = userId;
		this.password = password;
	}
}
