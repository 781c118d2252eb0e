/*
 * Type 80 frame with a recipient user id and a long amount.
 */
package com.example.protocol;

public class TransferDepositAntarPemainRequest
{
	private int type = 80;
	private String toUserId;
	private long amount;

	public TransferDepositAntarPemainRequest(String toUserId, long amount)
	{
		this.toUserId = toUserId;
		this.amount = amount;
	}
}
