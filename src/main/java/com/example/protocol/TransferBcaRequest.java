/*
 * Type 81 frame with a destination account number and a long amount.
 */
package com.example.protocol;

public class TransferBcaRequest
{
	private int type = 81;
	private String accountNumber;
	private long amount;

	public TransferBcaRequest(String accountNumber, long amount)
	{
		this.accountNumber = accountNumber;
		this.amount = amount;
	}
}
