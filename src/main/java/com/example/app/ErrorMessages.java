/*
 * Maps each network failure kind to its string resource id, so callers pass ints around and turn
 * them into text against a Context.
 */
package com.example.app;

import com.example.mobile_client.R;

/**
 * The string ids of the network layer's error texts.
 */
public class ErrorMessages
{
	/**
	 * Returns an id, not text; resolve it with Context.getString.
	 */
	public static int invalidRequest()
	{
		return R.string.invalid_request;
	}

	public static int invalidResponse()
	{
		return R.string.invalid_response;
	}

	public static int connectionFailed()
	{
		return R.string.connection_failed;
	}

	public static int connectionLost()
	{
		return R.string.connection_lost;
	}

	public static int systemError()
	{
		return R.string.system_error;
	}

	public static int keysNotReady()
	{
		return R.string.keys_not_ready;
	}

	public static int loginRequestFailed()
	{
		return R.string.login_request_failed;
	}
}
