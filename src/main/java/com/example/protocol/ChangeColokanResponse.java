/*
 * Gson-filled status and colokan; LoginActivity displays the colokan number.
 */
package com.example.protocol;

public class ChangeColokanResponse
{
	private int status;
	private int colokan;

	public int getStatus()
	{
		return status;
	}

	public int getColokan()
	{
		return colokan;
	}
}
