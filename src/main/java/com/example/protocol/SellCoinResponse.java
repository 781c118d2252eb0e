package com.example.protocol;

public class SellCoinResponse
{
	private int status;
	private long credit;
	private long saldo;

	public int getStatus()
	{
		return status;
	}

	public long getCredit()
	{
		return credit;
	}

	public long getSaldo()
	{
		return saldo;
	}
}
