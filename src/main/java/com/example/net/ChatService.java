/*
 * Sends a ChatMessage with a Handler; may throw RequestException or IOException.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.ChatMessage;

import java.io.IOException;

public interface ChatService
{
	void sendChatMessage(ChatMessage request, Handler handler) throws RequestException, IOException;
}
