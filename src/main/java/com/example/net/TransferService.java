/*
 * Sends a TransferBcaRequest with a Handler; may throw RequestException or IOException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.TransferBcaRequest;

import java.io.IOException;

public interface TransferService
{
	void sendTransferBca(TransferBcaRequest request, Handler handler) throws RequestException, IOException;
}
