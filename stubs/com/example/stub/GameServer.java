/*
 * Each accepted socket gets its own thread and Connection, and every line it reads is parsed as
 * JSON and dispatched by its type in answer, which is synchronized with command so player and
 * machine state change one request at a time. A type-1 frame must come first on a connection,
 * since it sets the userId and the ECDH key that type-2 envelopes are decrypted with. Types 2 and
 * 8 unwrap their payload and dispatch the inner frame again, passing along how it arrived. Replies
 * go through send, which can wrap a frame as an encrypted envelope or a text packet and writes
 * while holding the socket's output stream lock.
 */
package com.example.stub;

import com.example.crypto.CipherSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server, not the real one: it lets the client run and be tested on this
 * machine. It listens on localhost, keeps its players in memory (read at start from a file of
 * "userId password nickname credit saldo" lines) and answers each request from the request and the
 * player's state. Its cashier console (stdin in main, or command()) pushes the cashier's notices.
 */
public class GameServer
{
	private static final int PLAIN = 0, ENVELOPE = 2, TEXT_PACKET = 8;

	private final Gson gson = new Gson();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<Integer, String> machines = new HashMap<>();
	private final List<Connection> connections = new CopyOnWriteArrayList<>();
	private final ServerSocket serverSocket = new ServerSocket();
	private int lastGameId = 0;

	private static class Player
	{
		String password;
		String nickname;
		long credit;
		long saldo;
	}

	private class Connection
	{
		final Socket socket;
		final CipherSession cipher = new CipherSession();
		String userId;

		Connection(Socket socket)
		{
			this.socket = socket;
		}
	}

	public GameServer(int port, String playersFile) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(playersFile)))
		{
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 5)
			{
				addPlayer(fields[0], fields[1], fields[2], Long.parseLong(fields[3]), Long.parseLong(fields[4]));
			}
		}
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		new Thread(this::accept).start();
	}

	public synchronized void addPlayer(String userId, String password, String nickname, long credit, long saldo)
	{
		Player player = new Player();
		player.password = password;
		player.nickname = nickname;
		player.credit = credit;
		player.saldo = saldo;
		players.put(userId, player);
	}

	public synchronized long getSaldo(String userId)
	{
		return players.get(userId).saldo;
	}

	public void close() throws IOException
	{
		serverSocket.close();
		for (Connection connection : connections)
		{
			connection.socket.close();
		}
	}

	private void accept()
	{
		try
		{
			while (true)
			{
				Connection connection = new Connection(serverSocket.accept());
				connections.add(connection);
				new Thread(() -> serve(connection)).start();
			}
		}
		catch (IOException closed)
		{
		}
	}

	private void serve(Connection connection)
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.UTF_8)))
		{
			for (String line; (line = in.readLine()) != null; )
			{
				answer(connection, line, PLAIN);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		connections.remove(connection);
	}

	private static JsonObject frame(int type, Object... pairs)
	{
		JsonObject frame = new JsonObject();
		frame.addProperty("type", type);
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (pairs[i + 1] instanceof Number)
			{
				frame.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			}
			else
			{
				frame.addProperty((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return frame;
	}

	private void send(Connection connection, int via, JsonObject frame) throws IOException
	{
		byte[] inner = (gson.toJson(frame) + "\n").getBytes(StandardCharsets.UTF_8);
		if (via == ENVELOPE)
		{
			frame = frame(ENVELOPE, "userId", connection.userId, "payload", Base64.getEncoder().encodeToString(connection.cipher.encrypt(inner)));
		}
		else if (via == TEXT_PACKET)
		{
			frame = frame(TEXT_PACKET, "text", Base64.getEncoder().encodeToString(inner));
		}
		OutputStream out = connection.socket.getOutputStream();
		synchronized (out)
		{
			out.write((gson.toJson(frame) + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private void sendToUser(String userId, JsonObject frame) throws IOException
	{
		for (Connection connection : connections)
		{
			if (userId == null || userId.equals(connection.userId))
			{
				send(connection, PLAIN, frame);
			}
		}
	}

	/**
	 * Moves amount from the payer's saldo, to the receiver's where there is one; false when the
	 * saldo doesn't cover it.
	 */
	private static boolean pay(Player payer, Player receiver, long amount)
	{
		if (amount <= 0 || amount > payer.saldo)
		{
			return false;
		}
		payer.saldo -= amount;
		if (receiver != null)
		{
			receiver.saldo += amount;
		}
		return true;
	}

	private synchronized void answer(Connection connection, String text, int via) throws Exception
	{
		JsonObject request = JsonParser.parseString(text).getAsJsonObject();
		int type = request.get("type").getAsInt();
		Player player = players.get(connection.userId);
		long amount = request.has("amount") ? request.get("amount").getAsLong() : 0;

		if (type == 1)
		{
			String userId = request.get("userId").getAsString();
			if (!players.containsKey(userId))
			{
				send(connection, PLAIN, frame(1, "status", 202, "errorMessage", "User " + userId + " tidak terdaftar"));
				return;
			}
			connection.userId = userId;
			connection.cipher.setServerKey(request.get("publicKey").getAsString());
			send(connection, PLAIN, frame(1, "status", 201, "key", connection.cipher.getPublicKey()));
		}
		else if (type == ENVELOPE)
		{
			byte[] inner = connection.cipher.decrypt(Base64.getDecoder().decode(request.get("payload").getAsString()));
			answer(connection, new String(inner, StandardCharsets.UTF_8), ENVELOPE);
		}
		else if (type == TEXT_PACKET)
		{
			answer(connection, new String(Base64.getDecoder().decode(request.get("text").getAsString()), StandardCharsets.UTF_8), TEXT_PACKET);
		}
		else if (type == 10)
		{
			Player login = players.get(request.get("userId").getAsString());
			if (login == null || !login.password.equals(request.get("password").getAsString()))
			{
				send(connection, ENVELOPE, frame(10, "status", 202));
				return;
			}
			send(connection, ENVELOPE, frame(10, "status", 201, "nickname", login.nickname, "credit", login.credit, "saldo", login.saldo));
		}
		else if (type == 50 || type == 51)
		{
			long change = type == 50 ? amount : -amount;
			boolean covered = amount > 0 && player.saldo >= change && player.credit >= -change;
			if (covered)
			{
				player.saldo -= change;
				player.credit += change;
			}
			send(connection, ENVELOPE, frame(type, "status", covered ? 201 : 202, "credit", player.credit, "saldo", player.saldo));
		}
		else if (type == 12)
		{
			int machineId = request.get("machineId").getAsInt();
			String holder = machines.get(machineId);
			boolean held = holder != null && !holder.equals(connection.userId) && connections.stream().anyMatch(other -> holder.equals(other.userId));
			if (!held)
			{
				machines.put(machineId, connection.userId);
				lastGameId++;
			}
			send(connection, ENVELOPE, frame(12, "status", held ? 202 : 201, "machineId", machineId, "gameId", lastGameId));
		}
		else if (type == 56)
		{
			send(connection, PLAIN, frame(56, "status", 201, "colokan", request.get("colokan").getAsInt()));
		}
		else if (type >= 30 && type <= 32)
		{
			send(connection, ENVELOPE, frame(type, "status", 201, "message", "Kartu " + (type - 29) + " dibuka di game " + request.get("gameId")));
		}
		else if (type >= 33 && type <= 36)
		{
			send(connection, ENVELOPE, frame(37, "status", 201, "resultType", type));
		}
		else if (type == 58)
		{
			// answered the way it came, which the client reads only as a text packet
			send(connection, via, frame(58, "status", 201, "message", "Uang ditangkap di game " + request.get("gameId")));
		}
		else if (type == 13)
		{
			send(connection, ENVELOPE, frame(13, "status", 201, "message", "Akun " + request.get("userId").getAsString() + " terhubung"));
		}
		else if (type == 80)
		{
			String receiver = request.get("toUserId").getAsString();
			boolean paid = players.containsKey(receiver) && pay(player, players.get(receiver), amount);
			send(connection, ENVELOPE, frame(80, "status", paid ? 201 : 202, "message", paid ? "Transfer " + amount + " ke " + receiver + " berhasil" : "Transfer ke " + receiver + " ditolak"));
		}
		else if (type == 81)
		{
			boolean paid = pay(player, null, amount);
			send(connection, ENVELOPE, frame(81, "status", paid ? 201 : 202, "message", paid ? "Transfer BCA " + amount + " ke rekening " + request.get("accountNumber").getAsString() + " diproses" : "Saldo tidak cukup"));
		}
		else if (type == 83)
		{
			String friend = request.get("friendUserId").getAsString();
			boolean known = players.containsKey(friend);
			send(connection, ENVELOPE, frame(83, "status", known ? 201 : 202, "message", known ? "Deposit " + amount + " lewat akun " + friend + " dicatat" : "Akun " + friend + " tidak ada"));
		}
		else if (type == 93)
		{
			sendToUser(null, request);
		}
	}

	/**
	 * One line of the cashier console: deposit, saldo, koreksi or withdraw USER AMOUNT; info or jalan TEXT.
	 */
	public synchronized void command(String line) throws IOException
	{
		String[] words = line.trim().split("\\s+", 3);
		if (words[0].equals("info") || words[0].equals("jalan"))
		{
			String text = line.trim().substring(words[0].length()).trim();
			sendToUser(null, words[0].equals("info") ? frame(53, "info", text) : frame(97, "text", text));
			return;
		}
		Player player = players.get(words[1]);
		long amount = Long.parseLong(words[2]);
		long previous = player.saldo;
		player.saldo += words[0].equals("deposit") || words[0].equals("saldo") ? amount : -amount;
		JsonObject notice = words[0].equals("deposit") ? frame(90)
				: words[0].equals("saldo") ? frame(71)
				: words[0].equals("koreksi") ? frame(73, "previousBalance", previous)
				: frame(72, "message", "Penarikan " + amount + " oleh kasir");
		notice.addProperty("amount", amount);
		notice.addProperty("balance", player.saldo);
		sendToUser(words[1], notice);
	}

	public static void main(String[] args) throws IOException
	{
		GameServer server = new GameServer(2823, args.length > 0 ? args[0] : "stubs/players.txt");
		System.out.println("Stand-in game server on localhost:2823; cashier commands on stdin");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = console.readLine()) != null; )
		{
			if (!line.isBlank())
			{
				server.command(line);
			}
		}
	}
}
