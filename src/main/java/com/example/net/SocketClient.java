/*
 * Runs one non-blocking TCP client on its own thread and offers outgoing requests as methods of
 * the service interfaces it implements. connect(), after setHost if needed, must come before
 * start(), because run() selects on the selector that connect() opens. run() reads bytes,
 * reassembles frames and routes each by its numeric type, first as a raw frame and again for the
 * plaintext inside encrypted (type 2) or text-encoded (type 8) frames. Results reach the UI as
 * Bundles sent to the Handler last passed to the matching send method, or as activity launches and
 * main-thread dialogs. login() sends the public key in clear; a type 1 reply with status 201 sets
 * the server key and sends the stored credentials encrypted, and most later requests use that same
 * locked cipher.
 */
package com.example.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.example.codec.BufferReader;
import com.example.crypto.CipherSession;
import com.example.protocol.AccountLinkResponse;
import com.example.protocol.BeliCoinResponse;
import com.example.protocol.BuangKartuRequest;
import com.example.protocol.BukaKartuRequest;
import com.example.protocol.BukaKartuResponse;
import com.example.protocol.CashierResponse;
import com.example.protocol.ChangeColokanResponse;
import com.example.protocol.ChatCodec;
import com.example.protocol.ChatMessage;
import com.example.protocol.CoinRequest;
import com.example.protocol.Credentials;
import com.example.protocol.DepositErrorResponse;
import com.example.protocol.DepositFriendAccountRequest;
import com.example.protocol.DepositFriendAccountResponse;
import com.example.protocol.DepositSaldoResponse;
import com.example.protocol.DepositSuccessResponse;
import com.example.protocol.GameMachineRequest;
import com.example.protocol.HandshakeResponse;
import com.example.protocol.JadiKartuBesarInfo;
import com.example.protocol.JalanText;
import com.example.protocol.KasirWithdrawResponse;
import com.example.protocol.LoginRequest;
import com.example.protocol.LoginResponse;
import com.example.protocol.MessageTypeReader;
import com.example.protocol.PacketCodec;
import com.example.protocol.PilihMesinRequest;
import com.example.protocol.PilihMesinResponse;
import com.example.protocol.PlayerRequest;
import com.example.protocol.RequestEncoder;
import com.example.protocol.ResponseDecoder;
import com.example.protocol.ResultGameResponse;
import com.example.protocol.SecurePacket;
import com.example.protocol.SellCoinResponse;
import com.example.protocol.SessionStartRequest;
import com.example.protocol.TangkapUangRequest;
import com.example.protocol.TextDecoder;
import com.example.protocol.TransferBcaRequest;
import com.example.protocol.TransferBcaResponse;
import com.example.protocol.TransferDepositAntarPemainRequest;
import com.example.protocol.TransferDepositAntarPemainResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SocketClient extends Thread implements LoginService, SessionService, CoinService, CardService, MachineService, ChatService, DepositService, TransferService, AccountService, MessageService
{
	/**
	 * Default target; setHost must run before connect() to change it, and the port has no setter.
	 */
	private String host = "localhost";
	private int port = 2823;
	
	private Selector selector;
	private SocketChannel socketChannel; 
	/**
	 * Volatile because disconnect() may clear it from another thread while run() loops on it.
	 */
	private volatile boolean running = false;
	/**
	 * Each channel read fills at most 8192 bytes, so a longer frame arrives over several reads and
	 * is joined by frameAssembler.
	 */
	private ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	private FrameAssembler frameAssembler = new FrameAssembler();
	private MessageTypeReader messageTypeReader = new MessageTypeReader();
	private RequestEncoder requestEncoder;
	private ResponseDecoder responseDecoder;
	private ChatCodec chatCodec;
	/**
	 * Set by login() and encrypted into the handshake once a type 1 reply supplies the server key.
	 */
	private Credentials credentials;
	private ErrorListener errorListener;
	private BufferReader bufferReader;
	private ColokanListener colokanListener;
	private CipherSession cipher;
	private PacketCodec packetCodec;
	private Context context = null; 
	private TextDecoder textDecoder;
	/**
	 * Static so other code can read the latest session-start result; replaced by every type 10
	 * frame.
	 */
	public static LoginResponse loginResponse;
    /**
     * Shared by many send methods, and each call replaces it, so replies of types 10, 12, 50, 51,
     * 56 and 58 and handshake failures go to the Handler of the latest caller.
     */
    private Handler responseHandler;
    private Handler chatHandler;
    private Handler depositAntarHandler;
    private Handler bcaTransferHandler;
    private Handler bukaKartuHandler;
    private Handler buangKartuHandler;
    /**
     * Static, so setInfoHandler and sendDepositFriendAccountRequest change it for every instance;
     * infoHandler receives type 53 info and friendHandler type 83 replies.
     */
    private static Handler infoHandler = new Handler();
    private static Handler friendHandler = new Handler();
	/**
	 * Read by DepositSuccessTask when it shows its dialog; it must be set elsewhere before a type
	 * 90 frame arrives.
	 */
	public static Context appContext = null;

	public SocketClient()
	{
		super();
		bufferReader = new BufferReader();
		requestEncoder = new RequestEncoder();
		responseDecoder = new ResponseDecoder();
		cipher = new CipherSession();
		packetCodec = new PacketCodec();
		chatCodec = new ChatCodec();
		textDecoder = new TextDecoder();
	}

	public void setColokanListener(ColokanListener colokanListener)
	{
		this.colokanListener = colokanListener;
	}

	public void setErrorListener(ErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	/**
	 * Drains the channel until read returns 0 (nothing more for now) or -1 (peer closed, so the
	 * channel is closed). Each chunk is turned into text and fed to frameAssembler, and complete
	 * frames are routed by dispatchFirstPhase on this same reading thread.
	 */
	private void readFromChannel(SelectionKey readKey) throws IOException
	{
		SocketChannel channel = (SocketChannel) readKey.channel();
		((Buffer) readBuffer).clear();

		int bytesRead = 0;
		
		while (true)
		{
			bytesRead = channel.read(readBuffer);

			if (bytesRead <= 0)
			{
				if (bytesRead < 0)
					channel.close();

				break;
			}
			
			((Buffer) readBuffer).flip();
			
			String response = bufferReader.readString(readBuffer);
			
			// a read may hold part of a frame; only complete frames are dispatched
			if (frameAssembler.append(response))
			{
				Collection<String> msgs = frameAssembler.getMessages();
				
				for (String msg : msgs)
				{
					dispatchFirstPhase(msg);				
				}
			}
	
			((Buffer) readBuffer).clear();
		}
	}

	/**
	 * Encrypts under the cipher lock, since send methods on caller threads and decryptPacket on
	 * the reading thread share one CipherSession. A null cipher result is passed on as null, which
	 * callers turn into a RequestException, a log entry or a dropped request.
	 */
	private byte[] encryptPayload(byte[] payload)
	{
		byte[] result = null;
		
		synchronized (cipher)
		{
			result = cipher.encrypt(payload);			
		}
		
		if (result == null)
		{
			return null;
		}
				
		// encode base 64
		return wrapPacket(result);
	}
	
	/**
	 * Builds the outer frame from the ciphertext as a single-line Base64 string (NO_WRAP adds no
	 * line breaks) plus this.userId, which stays null until login() sets it.
	 */
	private byte[] wrapPacket(byte[] payload)
	{
		SecurePacket packet = new SecurePacket();
		String value = Base64.encodeToString(payload, Base64.NO_WRAP);
		
		packet.setUserId(this.userId);
		packet.setPayload(value);
		
		return packetCodec.encode(packet);
	}
	
	/**
	 * Inverse of wrapPacket: returns null when the frame can't be decoded or the cipher throws,
	 * and dispatchFirstPhase then drops the frame.
	 */
	private byte[] decryptPacket(String data)
	{
		byte[] result = null;
		SecurePacket packet = null;
		
		try
		{
			packet = packetCodec.decode(data);		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if (packet == null)
		{
			return null;
		}
	
		byte[] secretData = Base64.decode(packet.getPayload(), Base64.NO_WRAP);

		if (secretData == null)
		{
			return null;
		}
		
		try
		{
			synchronized (cipher)
			{
				result = cipher.decrypt(secretData);
			}
		}
		catch (Exception e)
		{
		}
		
		return result;
	}
	
	/**
	 * Unwraps a type 8 frame: the decoded packet's text goes through textDecoder, and a null
	 * result makes dispatchFirstPhase drop the frame.
	 */
	private byte[] decodeTextPacket(String text)
	{
		String str = responseDecoder.decodeTextPacket(text.getBytes()).getText();
		
		return textDecoder.decode(str);
	}
	
	// frames as they come from the socket; encoded ones are unwrapped and dispatched again
	private void dispatchFirstPhase(String message)
	{
		if (message == null || message.equals(""))
			return;
				
		// Unknown types match no branch and are ignored. Type 80 is routed here and also in
		// dispatchSecondPhase, so it is handled whether it arrives raw or inside an encrypted
		// frame.
		int type = messageTypeReader.readType(message);
		
		Log.d("FirstPhaseResponse", "Type: " + type);
		
		if (type == 1)
		{
			handleHandshakeResponse(message);		
		}
		else if(type == 2)
		{
			byte[] data = decryptPacket(message);
			
			if (data == null)
			{
				return;
			}
			
			// The recovered plaintext goes to dispatchSecondPhase, never back here, so a frame is
			// unwrapped at most once.
			dispatchSecondPhase(new String(data));
			
		}
		else if (type == 8)
		{
			byte[] data = decodeTextPacket(message);
			
			if (data == null)
			{
				return;
			}
			
			dispatchSecondPhase(new String(data));			
		}
		else if(type == 80)
		{
			handleDepositAntarPemainResponse(message);		
		}
		else if(type == 93)
		{
			handleChatMessage(message);		
		}
		else if(type == 56)
		{
			handleChangeColokanResponse(message);	
		}
		else if(type == 53)
		{
			handleJadiKartuBesarInfo(message);		
		}
		else if(type == 97)
		{
			handleJalanText(message);		
		}
		else if(type == 90)
		{
			handleDepositSuccess(message);		
		}
		else if(type == 71)
		{
			handleDepositSaldo(message);		
		}
		else if(type == 72)
		{
			handleKasirWithdraw(message);		
		}
		else if(type == 73)
		{
			handleDepositError(message);		
		}
	}
	
	/**
	 * Routes plaintext from type 2 and 8 frames; these types differ from the raw ones except for
	 * 80.
	 */
	private void dispatchSecondPhase(String message)
	{
		if (message == null || message.equals(""))
			return;
				
		int type = messageTypeReader.readType(message);
		
		Log.d("HandleResponse", "Type: " + type);
		
		if(type == 50)
		{
			handleBuyCoinResponse(message);
		}
		else if(type == 51)
		{
			handleSellCoinResponse(message);
		}
		else if(type == 30
				|| type == 31
				|| type == 32)
		{
			handleOpenCardResponse(message);	
		}
		else if (type == 37)
		{
			handleResultGameResponse(message);
		}
		
		// This if chain is separate from the one above, but the two sets of types don't overlap,
		// so at most one handler runs per message.
		if (type == 58)
		{
			handleResultMessage(message);
		}
		else if (type == 12)
		{
			handlePilihMesinResponse(message);
		}
		else if(type == 81)
		{
			handleTransferBcaResponse(message);		
		}
		else if(type == 80)
		{
			handleDepositAntarPemainResponse(message);		
		}
		else if(type == 83)
		{
			handleDepositFriendResponse(message);		
		}
		else if(type == 10)
		{
			handleSessionStart(message);		
		}
		else if(type == 13)
		{
			handleAccountLink(message);
		}
		else if(type == 11)
		{
			handleAckMessage(message);
		}
		
		
	}

	/**
	 * colokanListener must be set before a type 56 frame arrives; it hears of each reply whatever
	 * its status, while responseHandler gets only status 201 results, as "newColokan".
	 */
	private void handleChangeColokanResponse(String message)
	{
		// decode
		ChangeColokanResponse response = responseDecoder.decodeChangeColokanResponse(message.getBytes());
		
		Log.d("HandleChangeCOlokanResponse", String.valueOf(response.getColokan()));
		
		colokanListener.onColokanChanged(response);
		
		// dispatch to ui
		if (response.getStatus() == 201)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("newColokan", response.getColokan());
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}
	}
	
	/**
	 * The decoded acknowledgement is discarded; nothing is sent to the UI.
	 */
	private void handleAckMessage(String message)
	{
		responseDecoder.decodeAck(message.getBytes());
	}

	/**
	 * The listener gets each link reply with the stored userId and password; only status 201 also
	 * opens the account-link screen with the raw frame.
	 */
	private void handleAccountLink(String message) 
	{
		AccountLinkResponse linkResponse = responseDecoder.decodeAccountLinkResponse(message.getBytes());
		ResponseListeners.getAccountLinkListener().onAccountLinkResponse(linkResponse, this.userId, this.password);
	   
		if(linkResponse.getStatus()==201){
			com.example.mobile_client.ActivityLauncher launcher = new com.example.mobile_client.ActivityLauncher();
		    launcher.openAccountLink(context,message,this.userId,this.password);
		}
	}
	
	
	/**
	 * Status 202 sends "LoginResult" = "failed" to responseHandler; any other status opens the
	 * lobby with the nickname, credit and saldo from the reply, using the context stored by
	 * login().
	 */
	private void handleSessionStart(String message)
	{
		loginResponse = responseDecoder.decodeLoginResponse(message.getBytes());
		
		ResponseListeners.getLoginListener().onLoginResponse(loginResponse, this.userId, this.password);		
		
		if (loginResponse.getStatus() == 202)
		{
			Bundle bundle = new Bundle();
			// dispatch to ui
			bundle.putString("LoginResult", "failed");
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}
		else
		{
			com.example.mobile_client.ActivityLauncher launcher = new com.example.mobile_client.ActivityLauncher();
		    launcher.openLobby(context,message,this.userId,this.password,loginResponse.getNickname(),loginResponse.getCredit(), loginResponse.getSaldo());
		}
	}
	
	/**
	 * Status 201 sends the new credit and saldo, narrowed to int, to responseHandler; other
	 * statuses are only logged.
	 */
	private void handleBuyCoinResponse(String message)
	{
		BeliCoinResponse response = responseDecoder.decodeBeliCoinResponse(message.getBytes());
		
		Log.d("BeliCoinResponse", "masuk");
		Log.d("BeliCoinResponse", "Sukses " + response.getStatus());
		
		if (response.getStatus() == 201)
		{
			Bundle bundle = new Bundle();
			
			bundle.putInt("newCredit", (int)response.getCredit());
			bundle.putInt("newSaldo", (int)response.getSaldo());
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Same handling as handleBuyCoinResponse, decoded as a sell reply.
	 */
	private void handleSellCoinResponse(String message)
	{
		SellCoinResponse response = responseDecoder.decodeJualCoinResponse(message.getBytes());
		
		Log.d("JualCoinResponse", "masuk " + response.getStatus());
		
		if (response.getStatus() == 201)
		{
			Bundle bundle = new Bundle();
			
			bundle.putInt("newCredit", (int)response.getCredit());
			Log.d("JualCoinResponse", "credit sekarang: " + response.getCredit());
			bundle.putInt("newSaldo", (int)response.getSaldo());
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Types 30, 31 and 32 map to keys typeBuka1, typeBuka2 and typeBuka3, and the raw frame is
	 * passed so the receiver decodes it again. For example, a status-201 reply of type 31 reaches
	 * bukaKartuHandler as typeBuka2. Any other type in a 201 reply still sends a message with an
	 * empty Bundle.
	 */
	private void handleOpenCardResponse(String message)
	{
		BukaKartuResponse response = responseDecoder.decodeBukaKartuResponse(message.getBytes());
		
		Log.d("HandleBukaKartuResponse", "Received Response");
		Log.d("HandleBukaKartuResponse", String.valueOf(response.getStatus()));
		Log.d("HandleBukaKartuResponse", response.getMessage());
		
		if (response.getStatus() == 201)
		{
			int type = response.getType();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			
			Log.d("HandleBukaKartuResponse", "passing response type: " + type);
			
			if (type == 30)
			{
				bundle.putString("typeBuka1", message);
			}
			else if (type == 31)
			{
				bundle.putString("typeBuka2", message);
			}
			else if (type == 32)
			{
				bundle.putString("typeBuka3", message);
			}
			
			msg.setData(bundle);
			bukaKartuHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Type 33 goes to bukaKartuHandler as typeBuka4, and every other type goes to
	 * buangKartuHandler, with 34, 35 and 36 as typeBuang1 to typeBuang3 and the rest as an empty
	 * Bundle. A null decode or a status other than 201 sends nothing.
	 */
	private void handleResultGameResponse(String message)
	{
		ResultGameResponse response = responseDecoder.decodeResultGameResponse(message.getBytes());
		
		if (response != null && response.getStatus() == 201)
		{
			int type = response.getType();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			
			Log.d("HandleResultGameResponse", "passing response type: " + type);
			
			if (type == 33)
			{
				bundle.putString("typeBuka4", message);
				msg.setData(bundle);
				bukaKartuHandler.sendMessage(msg);
			}
			else
			{
				if (type == 34)
				{
					bundle.putString("typeBuang1", message);
				}
				else if (type == 35)
				{
					bundle.putString("typeBuang2", message);
				}
				else if (type == 36)
				{
					bundle.putString("typeBuang3", message);
				}
				msg.setData(bundle);
				buangKartuHandler.sendMessage(msg);
			}
			
			
		}
	}
	
	/**
	 * The decoded result is not used; the raw frame is forwarded under "result" for each type 58
	 * frame.
	 */
	private void handleResultMessage(String message)
	{
		responseDecoder.decodeResultMessage(message.getBytes());
		
		Bundle bundle = new Bundle();
		
		bundle.putString("result", message);
		
		Message msg = new Message();
		msg.setData(bundle);
		
		responseHandler.sendMessage(msg);
	}
	
	/**
	 * Status 201 opens the gameplay screen with the raw frame, 202 sends "forbidden" to
	 * responseHandler, and other statuses are only logged.
	 */
	private void handlePilihMesinResponse(String message)
	{
		PilihMesinResponse response = responseDecoder.decodePilihMesinResponse(message.getBytes());
		
		Log.d("PilihMesinResponse", String.valueOf(response.getStatus()));
		Log.d("PilihMesinResponse", String.valueOf(response.getMachineId()));
		Log.d("PilihMesinResponse", String.valueOf(response.getGameId()));
		
		Log.d("PilihMesinResponse", "In handlepilihmesin status");
		
		if(response.getStatus() == 201)
		{
			com.example.mobile_client.ActivityLauncher launcher = new com.example.mobile_client.ActivityLauncher();
			Log.d("PilihMesinResponse", "Starting gameplayActivity");
			launcher.openGamePlay(context,message,this.userId,this.password);
		}
		else if(response.getStatus() == 202)
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("forbidden", "forbidden");
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Reached from both dispatch phases; the raw frame goes to depositAntarHandler, which must
	 * have been set by sendTransferDepositAntarPemain.
	 */
	private void handleDepositAntarPemainResponse(String message)
	{
		TransferDepositAntarPemainResponse response = responseDecoder.decodeTransferDepositAntarPemainResponse(message.getBytes());
		Log.d("handleTransferDepositAntarPemainResponse", String.valueOf(response.getMessage()));
		
		if (message != "")
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("handleTransferDepositAntarPemainResponse", message);
			
			Message msg = new Message();
			msg.setData(bundle);
			
			depositAntarHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Incoming type 93 frames go, raw, to the Handler last passed to sendChatMessage.
	 */
	private void handleChatMessage(String message)
	{
		ChatMessage response = chatCodec.decode(message.getBytes());
		Log.d("handleReceiveChatMessage", response.getText());
		Log.d("handleChatMessageResponse", String.valueOf(response.getText()));
		
		
		if (message != "")
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("handleChatMessageResponse", message);
			
			Message msg = new Message();
			msg.setData(bundle);
			
			chatHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Type 83 replies go to the static friendHandler, so the last Handler passed to
	 * sendDepositFriendAccountRequest on any instance receives them.
	 */
	private void handleDepositFriendResponse(String message)
	{
		DepositFriendAccountResponse response = responseDecoder.decodeDepositFriendAccountResponse(message.getBytes());
		Log.d("handleDepositUseFriendAccountResponse", String.valueOf(response.getStatus()));
		
		if (message != "")
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("handleDepositUseFriendAccountResponse", message);
			
			Message msg = new Message();
			msg.setData(bundle);
			
			friendHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Unlike the other forwarders, this one sends the decoded info text, not the raw frame, to the
	 * static infoHandler.
	 */
	private void handleJadiKartuBesarInfo(String message)
	{
		JadiKartuBesarInfo response = responseDecoder.decodeJadiKartuBesarInfo(message.getBytes());
		Log.d("JadiKartuBesarInfo", String.valueOf(response.getInfo()));
		
		if (message != "")
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("jadiKartuBesarInfo", response.getInfo());
			
			Message msg = new Message();
			msg.setData(bundle);
			
			infoHandler.sendMessage(msg);
		}
	}
	
	private void handleJalanText(String message)
	{
		JalanText response = responseDecoder.decodeJalanText(message.getBytes());
		Log.d("Text Jalan", String.valueOf(response.getText()));
		
	}
	
	/**
	 * The raw frame goes to bcaTransferHandler first, then each registered listener gets the
	 * decoded reply.
	 */
	private void handleTransferBcaResponse(String message)
	{
		TransferBcaResponse response = responseDecoder.decodeTransferBcaResponse(message.getBytes());
		
		List<TransferBcaListener> listeners = ResponseListeners.getTransferBcaListeners();
		
		Log.d("handleTransferBCAResponse", response.getMessage());
		Log.d("handleTransferBCAResponse", String.valueOf(listeners));
		
		if (message != "")
		{
			Bundle bundle = new Bundle();
			
			bundle.putString("handleTransferBCAResponse", message);
			
			Message msg = new Message();
			msg.setData(bundle);
			
			bcaTransferHandler.sendMessage(msg);
		}
		
		
		// Locking the shared list keeps code that changes it under the same lock from doing so
		// mid-iteration; listeners run on the reading thread while the lock is held.
		synchronized (listeners)
		{
			for (TransferBcaListener listener : listeners)
			{				
				listener.onTransferBcaResponse(response);
				Log.d("handleTransferBCAResponse", response.getMessage());
				
			}			
		}
	}
	
	/**
	 * Runs on the reading thread, so the dialog task is posted to the main looper. For example,
	 * amount 50000 and balance 120000 give "Deposit berhasil ditambah sebesar 50000, saldo
	 * sekarang = 120000"; %d needs integral values and throws IllegalFormatConversionException
	 * otherwise.
	 */
	private void handleDepositSuccess(String message)
	{
		DepositSuccessResponse response = responseDecoder.decodeDepositSuccess(message.getBytes());
		
		final String str = String.format("Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", response.getAmount(), response.getBalance());

	    new Handler(Looper.getMainLooper()).post(new DepositSuccessTask(this, str));
		
	}
	
	/**
	 * Only a DepositSaldoResponse is shown, with the same text as a deposit success but through
	 * DepositSaldoTask; any other result, including null, is ignored.
	 */
	private void handleDepositSaldo(String message)
	{
		CashierResponse response = responseDecoder.decodeDepositSaldo(message.getBytes());
		
		if(response instanceof DepositSaldoResponse)
		{
			final String str = String.format("Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", response.getAmount(), response.getBalance());
			
			new Handler(Looper.getMainLooper()).post(new DepositSaldoTask(this, str));
		}
	}
	
	private void handleKasirWithdraw(String message)
	{
		CashierResponse response = responseDecoder.decodeKasirWithdraw(message.getBytes());
		
		if(response instanceof KasirWithdrawResponse)
		{
			Log.d("HandleKasirWithdrawResponse", ((KasirWithdrawResponse) response).getMessage());
		}
		
	}
	
	/**
	 * Only a DepositErrorResponse is shown, on the main thread. For example, amount 10000,
	 * previous balance 60000 and balance 50000 give "... dikurangi sebesar 10000 dari 60000, saldo
	 * akhir = 50000".
	 */
	private void handleDepositError(String message)
	{
		CashierResponse response = responseDecoder.decodeDepositError(message.getBytes());
		
		if(response instanceof DepositErrorResponse)
		{
			final String str = String.format("Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar %d dari %d, saldo akhir = %d", response.getAmount(), response.getPreviousBalance(), response.getBalance());
			
			new Handler(Looper.getMainLooper()).post(new DepositErrorTask(this, str));
		}
		
	}
	
	/**
	 * Encrypts the credentials stored by login() with the newly set server key; every failure is
	 * logged and none is thrown to the caller.
	 */
	private void sendHandshake()
	{
		try
		{
			byte[] cryptoBuf = encryptPayload(this.requestEncoder.encode(this.credentials));
			
			if (cryptoBuf == null)
			{
				Log.e("HanshakeResponse4", String.valueOf(com.example.app.ErrorMessages.invalidRequest()));
			}
			else
			{
				ByteBuffer buf = ByteBuffer.wrap(cryptoBuf);
				
				// A non-blocking write may send only part of the buffer, so it loops until no
				// bytes remain.
				while (buf.hasRemaining())
				{
					socketChannel.write(buf);				
				}
			}
		}
		catch (IOException ioException)
		{
			Log.e("HanshakeResponse5", String.valueOf(com.example.app.ErrorMessages.connectionFailed()));
		}
		catch (Exception e)
		{
			Log.e("HanshakeResponse6", String.valueOf(com.example.app.ErrorMessages.systemError()));
			
		}
		
	}
	
	/**
	 * Status 201 sets the server key before sendHandshake, because the credentials are encrypted
	 * with it. A non-201 reply with a message goes to errorListener, and any exception sends
	 * "LoginResult" = "failed" to responseHandler.
	 */
	private void handleHandshakeResponse(String message)
	{
		try
		{
			HandshakeResponse response = responseDecoder.decodeHandshakeResponse(message.getBytes());
			
			if (response == null)
			{
				Log.e("HanshakeResponse1", String.valueOf(com.example.app.ErrorMessages.invalidResponse()));
			}
			else if (response.getStatus() == 201)
			{
				cipher.setServerKey(response.getKey());
				
				sendHandshake();
			}
			else
			{
				String errorMsg = response.getErrorMessage();

				if (errorMsg != null && errorMsg.length() > 0)
				{
					errorListener.onError(errorMsg);
				}
				else
				{
					Log.e("HanshakeResponse2", String.valueOf(com.example.app.ErrorMessages.systemError()));
				}
			}
		}
		catch (Exception e)
		{
			Log.e("HanshakeResponse3", String.valueOf(com.example.app.ErrorMessages.systemError()));
			Log.e("HanshakeResponse3.5", String.valueOf(com.example.app.ErrorMessages.invalidResponse()));

			Bundle bundle = new Bundle();
			
			// dispatch to ui
			bundle.putString("LoginResult", "failed");
			
			Message msg = new Message();
			msg.setData(bundle);
			
			responseHandler.sendMessage(msg);
		}		
	}	
		
	/**
	 * Ends run()'s loop and closes the channel before the selector. Closing an already closed
	 * channel or selector has no effect, so repeated calls do nothing more.
	 */
	public void disconnect()
	{
		running = false;
		
		try
		{
			if (socketChannel != null)
				socketChannel.close();
			
			if (selector != null)
				selector.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Opens the selector and a non-blocking channel registered for reads, then polls finishConnect
	 * for up to 5000 ms. It returns true once connected; a timeout or an I/O error, such as a
	 * refused connection thrown by finishConnect, closes both and returns false. It must run
	 * before start().
	 */
	public boolean connect()
	{
		try
		{
			selector = Selector.open();
			InetSocketAddress addr = new InetSocketAddress(this.host, this.port);
			socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(false);
			socketChannel.register(selector, SelectionKey.OP_READ);
			socketChannel.connect(addr);

			long start = System.currentTimeMillis();

			// wait up to five seconds for the connection to complete
			while (true)
			{
				if (socketChannel.finishConnect())
				{
					return true;
				}

				long now = System.currentTimeMillis();

				// For example, if finishConnect is still false 5000 ms after start, disconnect()
				// runs and the loop ends.
				if ((now - start) < 5000)
				{
					continue;
				}
				else
				{
					disconnect();
					break;
				}
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		disconnect();
		return false;
	}

	public boolean isRunning()
	{
		return this.running;
	}
	
	/**
	 * running is set only when the thread starts, so isRunning is false until then. Each pass
	 * blocks in select until the channel is readable or the selector is closed. When disconnect()
	 * closes the selector from another thread, the resulting exception falls into the general
	 * catch and the loop ends because running is false.
	 */
	@Override
    public void run()
    {
		this.running = true;
		
		while (this.running)
		{
			try
			{
				int count = selector.select();
				if (count != 0)
				{
					Iterator<SelectionKey> selectedKeys = selector.selectedKeys().iterator();
					while (selectedKeys.hasNext())
					{
						SelectionKey key = selectedKeys.next();
						if (key.isReadable())
						{
							try
							{
								// An IOException while reading closes the channel and calls
								// onConnectionLost; a -1 read closes it inside readFromChannel
								// without that call.
								readFromChannel(key);
							}
							catch (IOException e)
							{
								e.printStackTrace();
								
								try
								{
									key.channel().close();									
								}
								catch (Exception ex)
								{
									
								}
								
								onConnectionLost();								
							}
						}
						// The selector doesn't remove handled keys itself, so without this the
						// next select would report this key again.
						selectedKeys.remove();
					}		
					
				}
				
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		disconnect();		
	}

	
	/**
	 * Set only by login(); read by wrapPacket, sendSessionStart and the account-link, lobby and
	 * gameplay launches.
	 */
	private String userId;
	private String password;
	
	/**
	 * Only logs the loss; no Handler or listener is notified.
	 */
	private void onConnectionLost()
	{
		Context context = com.example.app.AppContext.INSTANCE.getContext();
		String msg = context.getString(com.example.app.ErrorMessages.connectionLost());
		
		Log.d("ShowConnectionAborted", "Connection Lost");
	}
	
	/**
	 * Sends the userId and password stored by login(), encrypted; a null encoding or encryption
	 * result throws RequestException before anything is written.
	 */
	@Override
	public void sendSessionStart() throws RequestException, IOException
	{
		SessionStartRequest sessionStart = new SessionStartRequest(this.userId, this.password);

        byte[] messageBytes = requestEncoder.encode(sessionStart);

        if (messageBytes == null)
        {
        	throw new RequestException();
        }

        byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}
	
	/**
	 * Stores the Handler and context even when the cipher keys aren't ready; in that case it only
	 * logs, sends nothing and throws nothing.
	 */
	@Override
	public void login(Credentials credential, Context context, Handler handler) throws RequestException, IOException
	{
		responseHandler = handler;
		boolean isKeysReady = cipher.isReady();
		this.context = context;
		
		if (isKeysReady)
		{
			this.userId = credential.getUserId();
			this.password = credential.getPassword();
			
			this.credentials = credential;
			sendLoginRequest();		
		}
		else
		{
			Log.d("LoginError", String.valueOf(com.example.app.ErrorMessages.keysNotReady()));
		}
	}

	/**
	 * Sent unencrypted, before any server key is set, carrying the cipher's public key; an
	 * encoding failure throws RequestException with the localized message.
	 */
	private void sendLoginRequest() throws RequestException, IOException
	{
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUserId(this.userId);
		loginRequest.setPublicKey(cipher.getPublicKey());
		
		byte[] msg = requestEncoder.encode(loginRequest);
		
		if (msg == null)
		{
			Context context = com.example.app.AppContext.INSTANCE.getContext();
			String error = context.getString(com.example.app.ErrorMessages.loginRequestFailed());
			
			throw new RequestException(error);
		}
		
		ByteBuffer buf = ByteBuffer.wrap(msg);
		while (buf.hasRemaining())
		{
			socketChannel.write(buf);
		}
	}

	/**
	 * Unlike the other encrypted senders, a null encryption result silently drops the request, and
	 * a write error is printed rather than thrown.
	 */
	@Override
	public void sendPilihMesin(PilihMesinRequest gameMachine, Handler handler)
	{
		responseHandler = handler;
		byte[] messageBytes = requestEncoder.encode(gameMachine);
		

        byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload != null)
        {
	        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
	        try 
	    	{
				while (buf.hasRemaining())
				{
					socketChannel.write(buf);
				}
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}
        }
	}

	/**
	 * Encoded with the two-argument encode and sent without encryption.
	 */
	@Override
	public void sendTangkapUang(TangkapUangRequest request, Handler handler) throws IOException
	{
		responseHandler = handler;
		byte[] messageBytes = requestEncoder.encode(request, true);
		
		ByteBuffer buf = ByteBuffer.wrap(messageBytes);
		
		while (buf.hasRemaining())
		{
			socketChannel.write(buf);				
		}
	}

	/**
	 * The description is cleared to "" before encoding, and the request goes out unencrypted; a
	 * null encoding throws RequestException.
	 */
	@Override
	public void sendCoinRequest(CoinRequest requestCoin, Handler handler) throws RequestException, IOException
	{
		responseHandler = handler;
		requestCoin.setDescription("");
		byte[] messageBytes = requestEncoder.encode(requestCoin);
        
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
        ByteBuffer buf = ByteBuffer.wrap(messageBytes);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}

	/**
	 * Encodes, throws RequestException on a null result, encrypts, throws again on null, then
	 * writes in a loop because a non-blocking write may be partial; the Handler replaces
	 * responseHandler.
	 */
	@Override
	public void sendGameMachineRequest(GameMachineRequest requestGameMachine, Handler handler) throws RequestException, IOException
	{
		responseHandler = handler;
		
		byte[] messageBytes = requestEncoder.encode(requestGameMachine);
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}

	/**
	 * Same encode, encrypt and write steps as sendGameMachineRequest; the Handler receives type 81
	 * replies.
	 */
	@Override
	public void sendTransferBca(TransferBcaRequest request, Handler handler) throws RequestException, IOException
	{
		this.bcaTransferHandler = handler;
		
		byte[] messageBytes = requestEncoder.encode(request);
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}

	/**
	 * Same steps as sendGameMachineRequest; the Handler receives type 80 replies from either
	 * dispatch phase.
	 */
	@Override
	public void sendTransferDepositAntarPemain(TransferDepositAntarPemainRequest request, Handler handler) throws RequestException, IOException
	{
		this.depositAntarHandler = handler;
		
		byte[] messageBytes = requestEncoder.encode(request);
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}

	/**
	 * Same steps as sendGameMachineRequest; sets the static friendHandler that receives type 83
	 * replies.
	 */
	@Override
	public void sendDepositFriendAccountRequest(DepositFriendAccountRequest request, Handler handler) throws RequestException, IOException
	{
		friendHandler = handler;
		
		byte[] messageBytes = requestEncoder.encode(request);
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}

	/**
	 * Same steps as sendGameMachineRequest, replacing the shared responseHandler.
	 */
	@Override
	public void sendPlayerRequest(PlayerRequest request, Handler handler) throws RequestException, IOException
	{
		this.responseHandler = handler;
		
		byte[] messageBytes = requestEncoder.encode(request);
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
	}
	
	/**
	 * Same steps as sendGameMachineRequest; the Handler receives card results of types 30 to 33.
	 */
	@Override
	public void sendBukaKartu(BukaKartuRequest request, Handler handler) throws RequestException, IOException
	{
		this.bukaKartuHandler = handler;
	
		byte[] messageBytes = requestEncoder.encode(request);
		
		Log.d("SendBukaKartuTangkas", String.valueOf(request));
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }
        
        Log.d("SendBukaKartuTangkas", "Request Sent");

	}
	
	/**
	 * Same steps as sendGameMachineRequest; the Handler receives result types other than 33 from
	 * handleResultGameResponse.
	 */
	@Override
	public void sendBuangKartu(BuangKartuRequest request, Handler handler) throws RequestException, IOException
	{
		this.buangKartuHandler = handler;
	
		byte[] messageBytes = requestEncoder.encode(request);
		
		Log.d("SendBuangKartuTangkas", String.valueOf(request));
		
		if (messageBytes == null)
		{
			throw new RequestException();
		}
		
		byte[] encryptedPayload = encryptPayload(messageBytes);

        if (encryptedPayload == null)
        {
        	throw new RequestException();
        }

        ByteBuffer buf = ByteBuffer.wrap(encryptedPayload);
        while (buf.hasRemaining())
        {
            socketChannel.write(buf);
        }

	}
	
	/**
	 * Replaces the static Handler for type 53 info, for all instances.
	 */
	public void setInfoHandler(Handler handler)
	{
		infoHandler = handler;
	}
	
	/**
	 * Chat goes out through chatCodec without encryption; the Handler also receives incoming type
	 * 93 chat frames.
	 */
	@Override
	public void sendChatMessage(ChatMessage request, Handler handler) throws RequestException, IOException
	{
		this.chatHandler = handler;
		
		byte[] messageBytes = chatCodec.encode(request);
		
		if (messageBytes == null)
		{
        	throw new RequestException();
        }
		
		ByteBuffer buf = ByteBuffer.wrap(messageBytes);
	    while (buf.hasRemaining())
	    {
	        socketChannel.write(buf);
	    }
	    
	}
	
	/**
	 * Must be called before connect(), which is where host is used.
	 */
	public void setHost(String host)
	{
		this.host = host;
	}
}
