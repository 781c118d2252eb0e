/*
 * Feeds text chunks through BufferReader.readString into a single FrameAssembler. It checks that
 * append reports true only once a newline completes a frame, and that getMessages hands out each
 * finished frame once, without its newline.
 */
package com.example.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.codec.BufferReader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class FrameAssemblerTest
{
	private final BufferReader reader = new BufferReader();
	private final FrameAssembler assembler = new FrameAssembler();

	private boolean read(String chunk)
	{
		return assembler.append(reader.readString(ByteBuffer.wrap(chunk.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void frameSplitOverTwoReadsComesOutOnceWhole()
	{
		assertFalse(read("{\"type\":93,\"text\":\"ha"));
		// This chunk ends the first frame and starts the second, whose partial text must be held
		// until the next read.
		assertTrue(read("lo\"}\n{\"type\""));
		assertEquals(Arrays.asList("{\"type\":93,\"text\":\"halo\"}"), assembler.getMessages());
		assertTrue(assembler.getMessages().isEmpty());
		assertTrue(read(":53}\n"));
		assertEquals(Arrays.asList("{\"type\":53}"), assembler.getMessages());
	}

	@Test
	public void twoFramesInOneReadBothComeOut()
	{
		assertTrue(read("{\"type\":90}\n{\"type\":71}\n"));
		assertEquals(Arrays.asList("{\"type\":90}", "{\"type\":71}"), assembler.getMessages());
	}
}
