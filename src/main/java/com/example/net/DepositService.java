/*
 * Sends TransferDepositAntarPemain and DepositFriendAccount requests, each with a Handler; both
 * may throw RequestException or IOException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.DepositFriendAccountRequest;
import com.example.protocol.TransferDepositAntarPemainRequest;

import java.io.IOException;

public interface DepositService
{
	void sendTransferDepositAntarPemain(TransferDepositAntarPemainRequest request, Handler handler) throws RequestException, IOException;

	/**
	 * DepositFriendAccountRequest fixes its own type at 83.
	 */
	void sendDepositFriendAccountRequest(DepositFriendAccountRequest request, Handler handler) throws RequestException, IOException;
}
