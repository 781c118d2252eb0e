/*
 * Unlike most requests here, the caller supplies the type along with gameId.
 */
package com.example.protocol;

public class BukaKartuRequest
{
	private int type;
	private int gameId;

	public BukaKartuRequest(int type, int gameId)
	{
		this.type = type;
		this.gameId = gameId;
	}
}
