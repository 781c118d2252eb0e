/*
 * Decodes a ByteBuffer's remaining bytes as UTF-8 text, moving its position to the limit.
 */
package com.example.codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class BufferReader
{
	public String readString(ByteBuffer buffer)
	{
		return StandardCharsets.UTF_8.decode(buffer).toString();
	}
}
