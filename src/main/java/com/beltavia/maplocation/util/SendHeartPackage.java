/*
 * Sends a heartbeat command over the socket on a timer. sendPackage hands the adapter to
 * SocketResponseNio, then starts a daemon Timer whose task builds the command from the
 * application's send id.
 */
package com.beltavia.maplocation.util;

import com.beltavia.maplocation.handle.Command;
import com.beltavia.maplocation.myapplication.MyApplication;
import com.beltavia.maplocation.net.DecommandAdapter;
import com.beltavia.maplocation.net.SendCommand;
import com.beltavia.maplocation.net.SocketResponseNio;

import java.util.Timer;
import java.util.TimerTask;

public class SendHeartPackage {

	
	private static Timer timer=null;
	public static void sendPackage(DecommandAdapter adapter){
		SocketResponseNio.getInstance().setAdapter(adapter);
		startTask();
	}
	
	
	private static void  startTask(){
		 timer=new Timer(true);
		 // 3*60*1000 = 180,000 ms, so the first heartbeat comes after three minutes and then every
		 // three minutes.
		 timer.schedule(new HeartTask(), 3*60*1000, 3*60*1000);
	}
	
	private static class HeartTask extends TimerTask{
		@Override
		public void run() {
			int userId=MyApplication.getInstance().getSendId();
			String command=Command.getHearBeatCommand(userId);
			SendCommand.getInstance().send(command);
			System.out.println("发送心跳包了-------");
		}
	}
}
