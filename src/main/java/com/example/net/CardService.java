/*
 * Sends BukaKartuRequest and BuangKartuRequest, each with a Handler; both may throw
 * RequestException or IOException, and both requests carry a caller-set type and gameId.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.BuangKartuRequest;
import com.example.protocol.BukaKartuRequest;

import java.io.IOException;

public interface CardService
{
	void sendBukaKartu(BukaKartuRequest request, Handler handler) throws RequestException, IOException;

	void sendBuangKartu(BuangKartuRequest request, Handler handler) throws RequestException, IOException;
}
