/*
 * Unlike most requests here, the caller supplies the type along with gameId.
 */
package com.example.protocol;

public class BuangKartuRequest
{
	private int type;
	private int gameId;

	public BuangKartuRequest(int type, int gameId)
	{
		this.type = type;
		this.gameId = gameId;
	}
}
