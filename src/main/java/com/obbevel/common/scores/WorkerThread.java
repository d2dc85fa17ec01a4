/*
 * Runs request.fetchPlace() off the calling thread and always sends the handler one message, with
 * the result in obj, or obj left null and arg1 set to 0 when the fetch throws.
 */
package com.obbevel.common.scores;

import android.os.Handler;
import android.os.Message;

public class WorkerThread extends Thread {
	Handler handler;
	RecordClient request;

	public WorkerThread(Handler h, RecordClient request) {
		super();
		this.handler = h;
		this.request = request;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		try {
			msg.obj = request.fetchPlace();
		} catch (Exception exc) {
			exc.printStackTrace();
			msg.arg1 = 0;
		}
		handler.sendMessage(msg);
	}
}
