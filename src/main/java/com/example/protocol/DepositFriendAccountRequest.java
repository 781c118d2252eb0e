/*
 * Type 83 frame naming a friend's user id and a long amount.
 */
package com.example.protocol;

public class DepositFriendAccountRequest
{
	private int type = 83;
	private String friendUserId;
	private long amount;

	public DepositFriendAccountRequest(String friendUserId, long amount)
	{
		this.friendUserId = friendUserId;
		this.amount = amount;
	}
}
