/*
 * Turns UTF-8 JSON frame bytes into typed replies, with each public method wrapping the generic
 * decode with a fixed target class. Ack and result frames come back as JsonObject trees that are
 * read by key name. decodeJualCoinResponse builds SellCoinResponse, which shares
 * BeliCoinResponse's fields.
 */
package com.example.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Each frame is read into the class of its type; the cashier replies come back as their CashierResponse subclass.
 */
public class ResponseDecoder
{
	private final Gson gson = new Gson();

	<T> T decode(byte[] data, Class<T> type)
	{
		// Package-private, and ChatCodec calls it directly. Gson skips JSON keys that have no
		// matching field and leaves absent ones at their defaults, so a frame without "status"
		// reads status 0. Empty data gives null, and malformed JSON throws JsonSyntaxException.
		return gson.fromJson(new String(data, StandardCharsets.UTF_8), type);
	}

	public TextPacket decodeTextPacket(byte[] data)
	{
		return decode(data, TextPacket.class);
	}

	public HandshakeResponse decodeHandshakeResponse(byte[] data)
	{
		return decode(data, HandshakeResponse.class);
	}

	public LoginResponse decodeLoginResponse(byte[] data)
	{
		return decode(data, LoginResponse.class);
	}

	/**
	 * Returns the whole JSON tree, as decodeResultMessage does; e.g. get("type").getAsInt() gives
	 * the frame type.
	 */
	public JsonObject decodeAck(byte[] data)
	{
		return decode(data, JsonObject.class);
	}

	public JsonObject decodeResultMessage(byte[] data)
	{
		return decode(data, JsonObject.class);
	}

	public AccountLinkResponse decodeAccountLinkResponse(byte[] data)
	{
		return decode(data, AccountLinkResponse.class);
	}

	public BeliCoinResponse decodeBeliCoinResponse(byte[] data)
	{
		return decode(data, BeliCoinResponse.class);
	}

	public SellCoinResponse decodeJualCoinResponse(byte[] data)
	{
		return decode(data, SellCoinResponse.class);
	}

	public PilihMesinResponse decodePilihMesinResponse(byte[] data)
	{
		return decode(data, PilihMesinResponse.class);
	}

	public ChangeColokanResponse decodeChangeColokanResponse(byte[] data)
	{
		return decode(data, ChangeColokanResponse.class);
	}

	public BukaKartuResponse decodeBukaKartuResponse(byte[] data)
	{
		return decode(data, BukaKartuResponse.class);
	}

	/**
	 * ResultGameResponse.resultType is filled from a "resultType" key, and the frame's own "type"
	 * key has no field there, so it is dropped.
	 */
	public ResultGameResponse decodeResultGameResponse(byte[] data)
	{
		return decode(data, ResultGameResponse.class);
	}

	public TransferDepositAntarPemainResponse decodeTransferDepositAntarPemainResponse(byte[] data)
	{
		return decode(data, TransferDepositAntarPemainResponse.class);
	}

	public TransferBcaResponse decodeTransferBcaResponse(byte[] data)
	{
		return decode(data, TransferBcaResponse.class);
	}

	public DepositFriendAccountResponse decodeDepositFriendAccountResponse(byte[] data)
	{
		return decode(data, DepositFriendAccountResponse.class);
	}

	public JadiKartuBesarInfo decodeJadiKartuBesarInfo(byte[] data)
	{
		return decode(data, JadiKartuBesarInfo.class);
	}

	public JalanText decodeJalanText(byte[] data)
	{
		return decode(data, JalanText.class);
	}

	public DepositSuccessResponse decodeDepositSuccess(byte[] data)
	{
		return decode(data, DepositSuccessResponse.class);
	}

	/**
	 * Built as DepositSaldoResponse but declared as CashierResponse, so a caller needs a cast to
	 * get the subtype.
	 */
	public CashierResponse decodeDepositSaldo(byte[] data)
	{
		return decode(data, DepositSaldoResponse.class);
	}

	/**
	 * Built as KasirWithdrawResponse, so its message is decoded too and can be reached after a
	 * cast.
	 */
	public CashierResponse decodeKasirWithdraw(byte[] data)
	{
		return decode(data, KasirWithdrawResponse.class);
	}

	public CashierResponse decodeDepositError(byte[] data)
	{
		return decode(data, DepositErrorResponse.class);
	}
}
