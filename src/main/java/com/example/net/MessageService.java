/*
 * Sends a TangkapUangRequest with a Handler; declares only IOException, not RequestException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.TangkapUangRequest;

import java.io.IOException;

public interface MessageService
{
	void sendTangkapUang(TangkapUangRequest request, Handler handler) throws IOException;
}
