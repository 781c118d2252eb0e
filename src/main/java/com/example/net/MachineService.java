/*
 * Machine sends; unlike sendGameMachineRequest, sendPilihMesin declares no checked exceptions, so
 * its callers need no try block.
 */
package com.example.net;

import android.os.Handler;

import com.example.protocol.GameMachineRequest;
import com.example.protocol.PilihMesinRequest;

import java.io.IOException;

public interface MachineService
{
	void sendPilihMesin(PilihMesinRequest gameMachine, Handler handler);

	void sendGameMachineRequest(GameMachineRequest requestGameMachine, Handler handler) throws RequestException, IOException;
}
