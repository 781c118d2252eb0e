package com.example.protocol;

public class ResultGameResponse
{
	private int status;
	private int resultType;

	public int getStatus()
	{
		return status;
	}

	/**
	 * The frame's own type is 37; this is the request it answers (33 to 36).
	 */
	public int getType()
	{
		return resultType;
	}
}
