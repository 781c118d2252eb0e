/*
 * Shared amount, balance and previousBalance fields that ResponseDecoder reads into the deposit
 * and withdraw subclasses.
 */
package com.example.protocol;

public class CashierResponse
{
	private long amount;
	private long balance;
	private long previousBalance;

	public long getAmount()
	{
		return amount;
	}

	public long getBalance()
	{
		return balance;
	}

	public long getPreviousBalance()
	{
		return previousBalance;
	}
}
