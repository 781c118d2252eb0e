/*
 * Type 13 frame naming one user id.
 */
package com.example.protocol;

public class PlayerRequest
{
	private int type = 13;
	private String userId;

	public PlayerRequest(String userId)
	{
		this.userId = userId;
	}
}
