/*
 * Type 56 frame carrying one colokan value.
 */
package com.example.protocol;

public class GameMachineRequest
{
	private int type = 56;
	private int colokan;

	public GameMachineRequest(int colokan)
	{
		this.colokan = colokan;
	}
}
