/*
 * CashierResponse shape returned with its own type by decodeDepositSuccess.
 */
package com.example.protocol;

public class DepositSuccessResponse extends CashierResponse
{
}
