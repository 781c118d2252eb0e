/*
 * Gson-filled frame carrying one info string.
 */
package com.example.protocol;

public class JadiKartuBesarInfo
{
	private String info;

	public String getInfo()
	{
		return info;
	}
}
