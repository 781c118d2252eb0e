/*
 * Type 58 frame naming one gameId; RequestEncoder can wrap it in a TextPacket.
 */
package com.example.protocol;

public class TangkapUangRequest
{
	private int type = 58;
	private int gameId;

	public TangkapUangRequest(int gameId)
	{
		this.gameId = gameId;
	}
}
