/*
 * Sends a session start with no arguments; may throw RequestException or IOException.
 */
package com.example.net;

import java.io.IOException;

public interface SessionService
{
	void sendSessionStart() throws RequestException, IOException;
}
