/*
 * Creates the SocketClient at startup and registers itself for error, colokan, login, account-link
 * and TransferBca events. It then connects on a background thread and sends the login on each
 * click. Every listener callback passes its text through show(), which posts to the UI thread, so
 * callbacks can come from any thread. The static client field is how other code, including the
 * tests, reaches the connection.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.app.AppContext;
import com.example.net.AccountLinkListener;
import com.example.net.ColokanListener;
import com.example.net.ErrorListener;
import com.example.net.LoginListener;
import com.example.net.RequestException;
import com.example.net.ResponseListeners;
import com.example.net.SocketClient;
import com.example.net.TransferBcaListener;
import com.example.protocol.AccountLinkResponse;
import com.example.protocol.ChangeColokanResponse;
import com.example.protocol.Credentials;
import com.example.protocol.LoginResponse;
import com.example.protocol.TransferBcaResponse;

import java.io.IOException;

/**
 * The first screen: it connects the client and shows the network layer's events in its status line.
 */
public class LoginActivity extends Activity implements ErrorListener, ColokanListener, LoginListener, AccountLinkListener, TransferBcaListener
{
	/**
	 * The connected client that the other screens send through.
	 */
	public static SocketClient client;
	
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		status = findViewById(R.id.status);
		
		// SocketClient.appContext gets the Activity rather than the application context, because
		// the deposit dialogs built from it go through DialogHelper, which needs an Activity.
		AppContext.INSTANCE.setContext(getApplicationContext());
		SocketClient.appContext = this;
		
		SocketClient socketClient = new SocketClient();
		// Published before connecting, so ClientTest can poll client.isRunning() while the connect
		// thread is still working.
		client = socketClient;
		socketClient.setHost(getString(R.string.host));
		socketClient.setErrorListener(this);
		socketClient.setColokanListener(this);
		// ResponseListeners keeps one login and one account-link listener, so a newer
		// LoginActivity replaces these, while the TransferBca list gains one more entry on each
		// onCreate.
		ResponseListeners.setLoginListener(this);
		ResponseListeners.setAccountLinkListener(this);
		ResponseListeners.addTransferBcaListener(this);
		
		// connect() waits for the connection, and the socket is not to be used on the main thread
		new Thread(() ->
		{
			// start() is called only when connect() returns true.
			if (socketClient.connect())
			{
				socketClient.start();
			}
		}).start();
		
		// The lambda captures the local socketClient rather than the static field, so a later
		// LoginActivity does not redirect this button's logins.
		findViewById(R.id.login).setOnClickListener(view -> login(socketClient));
	}
	
	private void login(SocketClient socketClient)
	{
		// Both fields are read on the main thread before the worker starts, since views must not
		// be touched from other threads.
		String userId = ((EditText) findViewById(R.id.user_id)).getText().toString();
		String password = ((EditText) findViewById(R.id.password)).getText().toString();
		// Any message that arrives through this handler is shown as a failed login, on the main
		// thread.
		Handler handler = new Handler(Looper.getMainLooper(), message ->
		{
			status.setText(R.string.login_failed);
			return true;
		});
		
		new Thread(() ->
		{
			try
			{
				socketClient.login(new Credentials(userId, password), this, handler);
			}
			catch (RequestException | IOException e)
			{
				// An exception on the worker thread is reported through show(), because the status
				// view cannot be set from here.
				show(getString(R.string.login_failed));
			}
		}).start();
	}
	
	private void show(String text)
	{
		// runOnUiThread runs at once when already on the UI thread and posts otherwise, so any
		// thread may call show().
		runOnUiThread(() -> status.setText(text));
	}

	@Override
	public void onError(String message)
	{
		show(message);
	}

	@Override
	public void onColokanChanged(ChangeColokanResponse response)
	{
		// Shows the colokan number, e.g. "Colokan 3".
		show("Colokan " + response.getColokan());
	}

	@Override
	public void onLoginResponse(LoginResponse response, String userId, String password)
	{
		// Shows the raw status integer, e.g. status 1 for user andi gives "Login andi: 1".
		show("Login " + userId + ": " + response.getStatus());
	}

	@Override
	public void onAccountLinkResponse(AccountLinkResponse response, String userId, String password)
	{
		show(response.getMessage());
	}

	@Override
	public void onTransferBcaResponse(TransferBcaResponse response)
	{
		show(response.getMessage());
	}
}
