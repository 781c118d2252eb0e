/*
 * Receives each account-link reply together with a user id and password.
 */
package com.example.net;

import com.example.protocol.AccountLinkResponse;

public interface AccountLinkListener
{
	void onAccountLinkResponse(AccountLinkResponse response, String userId, String password);
}
