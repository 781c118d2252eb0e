/*
 * Gson-filled reply holding only a status field.
 */
package com.example.protocol;

public class DepositFriendAccountResponse
{
	private int status;

	public int getStatus()
	{
		return status;
	}
}
