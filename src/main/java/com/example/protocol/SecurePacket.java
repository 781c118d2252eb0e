/*
 * Type 2 envelope carrying a user id and a payload string; PacketCodec encodes and decodes it.
 */
package com.example.protocol;

public class SecurePacket
{
	private int type = 2;
	private String userId;
	private String payload;

	public String getPayload()
	{
		return payload;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setPayload(String payload)
	{
		this.payload = payload;
	}
}
