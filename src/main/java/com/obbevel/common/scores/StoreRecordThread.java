/*
 * Stores the client's record on a background thread and sends the handler one message whose arg1
 * is 1 when storeRecord reported success and 0 otherwise.
 */
package com.obbevel.common.scores;

import android.os.Handler;
import android.os.Message;

public class StoreRecordThread extends Thread
{
   Handler handler;
   RecordClient request;

   public StoreRecordThread( Handler handler, RecordClient request )
   {
      this.handler = handler;
      this.request = request;
   }

   @Override
   public void run()
   {
      Message msg = handler.obtainMessage();
      msg.arg1 = (request.storeRecord() ? 1 : 0);
      handler.sendMessage( msg );
   }
}
