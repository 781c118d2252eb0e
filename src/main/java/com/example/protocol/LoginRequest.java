/*
 * Type 1 frame with a user id and a public key, both set after construction; a value left unset
 * stays null and Gson omits it.
 */
package com.example.protocol;

public class LoginRequest
{
	private int type = 1;
	private String userId;
	private String publicKey;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}
}
