/*
 * Type 10 login credentials; LoginActivity builds one from its two text fields, and the type value
 * is the same as SessionStartRequest's.
 */
package com.example.protocol;

public class Credentials
{
	private int type = 10;
	private String userId;
	private String password;

	public Credentials(String userId, String password)
	{
		this.userId = userId;
		this.password = password;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getPassword()
	{
		return password;
	}
}
