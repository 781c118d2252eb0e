/*
 * CashierResponse shape for the deposit-error reply; decodeDepositError builds it.
 */
package com.example.protocol;

public class DepositErrorResponse extends CashierResponse
{
}
