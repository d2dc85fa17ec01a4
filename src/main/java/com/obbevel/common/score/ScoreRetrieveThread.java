/*
 * Runs ScoreService.getRecords on its own thread and posts the parsed document back through the
 * handler. On failure the message's obj stays null, which receivers treat as an error.
 */
package com.obbevel.common.score;

import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Document;

public class ScoreRetrieveThread extends Thread {
    Handler mHandler;
    ScoreService service;

    public ScoreRetrieveThread(Handler h, ScoreService service) {
       mHandler = h;
       this.service = service;
    }
    
    public void run() {
       Message m = mHandler.obtainMessage();
       try {
    	   Document result = service.getRecords();
    	   m.obj = result;
       } catch (Exception e) {
           m.arg1 = 0;   
       }
       mHandler.sendMessage(m);
    }
}
