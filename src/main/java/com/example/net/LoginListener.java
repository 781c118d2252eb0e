/*
 * Receives a LoginResponse together with the given user id and password.
 */
package com.example.net;

import com.example.protocol.LoginResponse;

public interface LoginListener
{
	void onLoginResponse(LoginResponse response, String userId, String password);
}
