/*
 * Submits a record on its own thread and reports the outcome to the handler in arg1: 1 when
 * submitRecord returned true, 0 otherwise.
 */
package com.obbevel.common.score;

import android.os.Handler;
import android.os.Message;

public class ScoreSubmitThread extends Thread {
    Handler mHandler;
    ScoreService service;

    public ScoreSubmitThread(Handler h, ScoreService service) {
       mHandler = h;
       this.service = service;
    }
    
    public void run() {
       Message m = mHandler.obtainMessage();
       boolean result = service.submitRecord();

       m.arg1 = (result?1:0);
       mHandler.sendMessage(m);
    }
}
