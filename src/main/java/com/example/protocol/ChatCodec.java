package com.example.protocol;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class ChatCodec
{
	private final RequestEncoder encoder = new RequestEncoder();

	public byte[] encode(ChatMessage message)
	{
		return encoder.encode(message);
	}

	public ChatMessage decode(byte[] data)
	{
		return new Gson().fromJson(new String(data, StandardCharsets.UTF_8), ChatMessage.class);
	}
}
