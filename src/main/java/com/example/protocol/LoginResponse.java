/*
 * Gson-filled login reply; nickname, credit and saldo match what ActivityLauncher.openLobby puts
 * into the lobby extras.
 */
package com.example.protocol;

public class LoginResponse
{
	private int status;
	private String nickname;
	private long credit;
	private long saldo;

	public int getStatus()
	{
		return status;
	}

	public String getNickname()
	{
		return nickname;
	}

	public long getCredit()
	{
		return credit;
	}

	public long getSaldo()
	{
		return saldo;
	}
}
