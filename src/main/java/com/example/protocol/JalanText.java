/*
 * Gson-filled frame carrying one text string.
 */
package com.example.protocol;

public class JalanText
{
	private String text;

	public String getText()
	{
		return text;
	}
}
