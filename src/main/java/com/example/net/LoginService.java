/*
 * Logs in with Credentials, a Context and a Handler; may throw RequestException or IOException.
 */
package com.example.net;

import android.content.Context;
import android.os.Handler;

import com.example.protocol.Credentials;

import java.io.IOException;

public interface LoginService
{
	void login(Credentials credential, Context context, Handler handler) throws RequestException, IOException;
}
