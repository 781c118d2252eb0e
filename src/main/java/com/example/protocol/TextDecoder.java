/*
 * Decodes basic Base64 text to bytes; invalid input throws IllegalArgumentException.
 */
package com.example.protocol;

import java.util.Base64;

public class TextDecoder
{
	public byte[] decode(String text)
	{
		return Base64.getDecoder().decode(text);
	}
}
