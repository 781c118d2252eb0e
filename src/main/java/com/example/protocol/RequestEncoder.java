package com.example.protocol;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A frame is one JSON object on one line.
 */
public class RequestEncoder
{
	private final Gson gson = new Gson();

	public byte[] encode(Object request)
	{
		if (request == null)
		{
			return null;
		}

		return (gson.toJson(request) + "\n").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * With asTextPacket, the frame travels Base64-encoded inside a type-8 text packet.
	 */
	public byte[] encode(TangkapUangRequest request, boolean asTextPacket)
	{
		byte[] frame = encode(request);

		if (frame == null || !asTextPacket)
		{
			return frame;
		}

		return encode(new TextPacket(Base64.getEncoder().encodeToString(frame)));
	}
}
