/*
 * Runs the given client's record download on a background thread, then sends the handler one
 * message whose obj is the parsed document, or which has arg1 0 and no document if the fetch
 * throws.
 */
package com.obbevel.common.scores;

import android.os.Handler;
import android.os.Message;

public class FetchRecordsThread extends Thread
{
   Handler handler;
   RecordClient request;

   public FetchRecordsThread( Handler handler, RecordClient request )
   {
      this.handler = handler;
      this.request = request;
   }

   @Override
   public void run()
   {
      Message msg = handler.obtainMessage();
      try
      {
         msg.obj = request.fetchRecords();
      }
      catch ( Exception e )
      {
         msg.arg1 = 0;
      }
      handler.sendMessage( msg );
   }
}
