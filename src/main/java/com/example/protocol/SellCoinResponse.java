package com.example.protocol;

/**
 * A sell reply carries the same status, credit and saldo as a buy reply.
 */
public class SellCoinResponse extends BeliCoinResponse
{
}
