/*
 * Encodes a SecurePacket as one newline-ended JSON frame and parses one back from a JSON string
 * with Gson.
 */
package com.example.protocol;

import com.google.gson.Gson;

public class PacketCodec
{
	private final RequestEncoder encoder = new RequestEncoder();
	private final Gson gson = new Gson();

	public byte[] encode(SecurePacket packet)
	{
		return encoder.encode(packet);
	}

	public SecurePacket decode(String data)
	{
		return gson.fromJson(data, SecurePacket.class);
	}
}
