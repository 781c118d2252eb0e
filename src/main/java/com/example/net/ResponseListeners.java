/*
 * Static registry shared across the app. It holds one login listener and one account-link
 * listener, each replaced by its setter, plus a list of TransferBca listeners that only gain
 * entries through addTransferBcaListener.
 */
package com.example.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The listeners that SocketClient calls for login, account-link and BCA-transfer replies.
 */
public class ResponseListeners
{
	private static LoginListener loginListener;
	private static AccountLinkListener accountLinkListener;
	/**
	 * Single adds are synchronized, but code that iterates this list must hold its lock, as
	 * Collections.synchronizedList requires.
	 */
	private static final List<TransferBcaListener> transferBcaListeners = Collections.synchronizedList(new ArrayList<>());

	public static LoginListener getLoginListener()
	{
		return loginListener;
	}

	public static void setLoginListener(LoginListener listener)
	{
		loginListener = listener;
	}

	public static AccountLinkListener getAccountLinkListener()
	{
		return accountLinkListener;
	}

	public static void setAccountLinkListener(AccountLinkListener listener)
	{
		accountLinkListener = listener;
	}

	/**
	 * Returns the live list, not a copy, so changes by callers affect every later reader.
	 */
	public static List<TransferBcaListener> getTransferBcaListeners()
	{
		return transferBcaListeners;
	}

	public static void addTransferBcaListener(TransferBcaListener listener)
	{
		transferBcaListeners.add(listener);
	}
}
