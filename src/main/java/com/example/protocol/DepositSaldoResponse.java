/*
 * CashierResponse shape that decodeDepositSaldo reads frames into.
 */
package com.example.protocol;

public class DepositSaldoResponse extends CashierResponse
{
}
