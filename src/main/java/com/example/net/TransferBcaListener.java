/*
 * Receives each TransferBcaResponse; LoginActivity shows its message text.
 */
package com.example.net;

import com.example.protocol.TransferBcaResponse;

public interface TransferBcaListener
{
	void onTransferBcaResponse(TransferBcaResponse response);
}
