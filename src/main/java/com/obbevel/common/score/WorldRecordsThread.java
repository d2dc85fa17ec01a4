/*
 * Fetches all world scores for a game on its own thread and posts the document to the handler. If
 * the fetch throws, obj is left null, which GlobalPositionService reads as an empty list.
 */
package com.obbevel.common.score;

import android.os.Handler;
import android.os.Message;

import org.w3c.dom.Document;

public class WorldRecordsThread extends Thread {
    Handler mHandler;
    String gameName;

    public WorldRecordsThread(Handler h, String gameName) {
       mHandler = h;
       this.gameName = gameName;
    }
    
    public void run() {
       Message m = mHandler.obtainMessage();
       try {
    	   Document result = ScoreService.getAllRecords(gameName);
    	   m.obj = result;
       } catch (Exception e) {
           m.arg1 = 0;   
       }
       mHandler.sendMessage(m);
    }
}
