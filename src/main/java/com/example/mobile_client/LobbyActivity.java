/*
 * Inherits ExtrasActivity's display of its launch extras, minus the password.
 */
package com.example.mobile_client;

public class LobbyActivity extends ExtrasActivity
{
}
