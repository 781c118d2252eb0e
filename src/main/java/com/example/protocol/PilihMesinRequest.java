/*
 * Type 12 frame that picks a machine by id.
 */
package com.example.protocol;

public class PilihMesinRequest
{
	private int type = 12;
	private int machineId;

	public PilihMesinRequest(int machineId)
	{
		this.machineId = machineId;
	}
}
