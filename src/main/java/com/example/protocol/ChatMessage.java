/*
 * Chat frame whose type is fixed at 93; Gson serializes the private fields directly.
 */
package com.example.protocol;

public class ChatMessage
{
	private int type = 93;
	private String userId;
	private String text;

	public ChatMessage(String userId, String text)
	{
		this.userId = userId;
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
