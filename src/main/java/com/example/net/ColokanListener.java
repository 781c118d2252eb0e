/*
 * Notified with each ChangeColokanResponse; LoginActivity shows its colokan value.
 */
package com.example.net;

import com.example.protocol.ChangeColokanResponse;

public interface ColokanListener
{
	void onColokanChanged(ChangeColokanResponse response);
}
