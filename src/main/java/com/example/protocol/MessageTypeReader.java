/*
 * Reads the integer "type" field from a JSON frame; a frame without one throws
 * NullPointerException.
 */
package com.example.protocol;

import com.google.gson.JsonParser;

public class MessageTypeReader
{
	public int readType(String message)
	{
		return JsonParser.parseString(message).getAsJsonObject().get("type").getAsInt();
	}
}
