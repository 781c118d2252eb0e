/*
 * Round-trips a ChatMessage: encode gives one newline-ended JSON frame, and decode reads UTF-8
 * JSON back through Gson.
 */
package com.example.protocol;

public class ChatCodec
{
	private final RequestEncoder encoder = new RequestEncoder();
	private final ResponseDecoder decoder = new ResponseDecoder();

	public byte[] encode(ChatMessage message)
	{
		return encoder.encode(message);
	}

	public ChatMessage decode(byte[] data)
	{
		return decoder.decode(data, ChatMessage.class);
	}
}
