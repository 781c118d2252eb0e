/*
 * Builds explicit intents for the lobby, game-play and account-link screens. Each intent carries
 * the reply frame, user id and password as extras, and only the lobby intent adds nickname, credit
 * and saldo.
 */
package com.example.mobile_client;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screens that the server's replies lead to; the reply frame travels as "message".
 */
public class ActivityLauncher
{
	public void openLobby(Context context, String message, String userId, String password, String nickname, long credit, long saldo)
	{
		context.startActivity(intent(context, LobbyActivity.class, message, userId, password).putExtra("nickname", nickname).putExtra("credit", credit).putExtra("saldo", saldo));
	}

	public void openGamePlay(Context context, String message, String userId, String password)
	{
		context.startActivity(intent(context, GamePlayActivity.class, message, userId, password));
	}

	public void openAccountLink(Context context, String message, String userId, String password)
	{
		context.startActivity(intent(context, AccountLinkActivity.class, message, userId, password));
	}

	/**
	 * Common part of every intent; ExtrasActivity lists each of these keys except "password", so a
	 * new extra added here shows up on every screen.
	 */
	private Intent intent(Context context, Class<?> screen, String message, String userId, String password)
	{
		return new Intent(context, screen).putExtra("message", message).putExtra("userId", userId).putExtra("password", password);
	}
}
