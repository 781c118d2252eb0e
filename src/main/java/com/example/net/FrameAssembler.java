package com.example.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the text of successive reads into whole frames, each ended by a newline.
 */
class FrameAssembler
{
	private final StringBuilder pending = new StringBuilder();
	private List<String> messages = new ArrayList<>();

	/**
	 * Keeps the text after the last newline for the next call; true when a whole frame is ready.
	 */
	boolean append(String text)
	{
		pending.append(text);

		int end;

		while ((end = pending.indexOf("\n")) >= 0)
		{
			messages.add(pending.substring(0, end));
			pending.delete(0, end + 1);
		}

		return !messages.isEmpty();
	}

	/**
	 * Hands the whole frames over and forgets them.
	 */
	List<String> getMessages()
	{
		List<String> ready = messages;
		messages = new ArrayList<>();
		return ready;
	}
}
