/*
 * Sends a CoinRequest with a Handler; may throw RequestException or IOException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.CoinRequest;

import java.io.IOException;

public interface CoinService
{
	void sendCoinRequest(CoinRequest requestCoin, Handler handler) throws RequestException, IOException;
}
