/*
 * Type 8 frame carrying text; RequestEncoder puts Base64-encoded frames inside it.
 */
package com.example.protocol;

public class TextPacket
{
	private int type = 8;
	private String text;

	public TextPacket(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
