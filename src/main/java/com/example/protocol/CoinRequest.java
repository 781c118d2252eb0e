/*
 * Caller-set type and amount; description stays null unless it is set, and by default Gson omits
 * null fields.
 */
package com.example.protocol;

public class CoinRequest
{
	private int type;
	private long amount;
	private String description;

	public CoinRequest(int type, long amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
