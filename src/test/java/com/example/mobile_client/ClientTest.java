/*
 * Base class for Robolectric tests that drive LoginActivity against a GameServer on port 2823,
 * after adding two players. Each test logs in through the real UI and then polls with await(),
 * which idles the main looper so that posted status updates and handler messages are delivered.
 * Replies are copied as Bundles into replies in arrival order, and the static LoginActivity.client
 * is disconnected after each test.
 */
package com.example.mobile_client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.stub.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in server, and LoginActivity as the app starts, for the job tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClientTest
{
	static GameServer server;

	LoginActivity activity;
	final List<Bundle> replies = new ArrayList<>();
	/**
	 * Copies each message's data Bundle, because a Message is recycled after dispatch; returning
	 * true marks the message handled.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), message -> replies.add(new Bundle(message.getData())));

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new GameServer(2823, "stubs/players.txt");
		server.addPlayer("andi", "kunci", "Andi", 0, 1000);
		server.addPlayer("dewi", "bunga", "Dewi", 0, 300);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.close();
	}

	@After
	public void disconnect()
	{
		LoginActivity.client.disconnect();
	}

	/**
	 * Opens LoginActivity, waits for its client to run, then types the user and password and clicks Login.
	 */
	void login(String userId, String password)
	{
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The click waits for isRunning(); the connect runs on LoginActivity's own thread, so
		// without this wait the click could come first.
		await(() -> LoginActivity.client.isRunning());
		((EditText) activity.findViewById(R.id.user_id)).setText(userId);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
	}

	void loggedIn(String userId, String password)
	{
		login(userId, password);
		// Fails through await's timeout unless a LobbyActivity start is seen within five seconds.
		awaitStarted(LobbyActivity.class);
	}

	Intent awaitStarted(Class<?> screen)
	{
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes intents in launch order, so intents for other screens are
		// dropped while waiting; e.g. a GamePlayActivity start is skipped when awaiting
		// LobbyActivity.
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent().getClassName().equals(screen.getName()));
		return started[0];
	}

	Bundle awaitReply()
	{
		// The oldest reply is returned first, and later ones wait for the next call.
		await(() -> !replies.isEmpty());
		return replies.remove(0);
	}

	String status()
	{
		return ((TextView) activity.findViewById(R.id.status)).getText().toString();
	}

	/**
	 * Runs the main looper until the condition holds; fails after five seconds.
	 */
	static void await(BooleanSupplier condition)
	{
		// Polls every 20 ms, so at most about 250 checks run before the test fails at 5000 ms.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; )
		{
			// Runs queued main-looper work, such as show()'s status updates and handler messages,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the test as a failure rather than letting it carry on.
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
