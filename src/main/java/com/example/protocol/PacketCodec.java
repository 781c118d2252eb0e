package com.example.protocol;

import com.google.gson.Gson;

public class PacketCodec
{
	private final RequestEncoder encoder = new RequestEncoder();

	public byte[] encode(SecurePacket packet)
	{
		return encoder.encode(packet);
	}

	public SecurePacket decode(String data)
	{
		return new Gson().fromJson(data, SecurePacket.class);
	}
}
