/*
 * Sends a PlayerRequest with a Handler; may throw RequestException or IOException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.PlayerRequest;

import java.io.IOException;

public interface AccountService
{
	void sendPlayerRequest(PlayerRequest request, Handler handler) throws RequestException, IOException;
}
