/*
 * Gson-filled reply holding status, machineId and gameId; decodePilihMesinResponse builds it.
 */
package com.example.protocol;

public class PilihMesinResponse
{
	private int status;
	private int machineId;
	private int gameId;

	public int getStatus()
	{
		return status;
	}

	public int getMachineId()
	{
		return machineId;
	}

	public int getGameId()
	{
		return gameId;
	}
}
