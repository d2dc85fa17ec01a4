/*
 * Runs the optimal-scores download on a background thread and sends the handler one message whose
 * obj holds the parsed document, or which has arg1 0 and no document if the fetch throws.
 */
package com.obbevel.common.scores;

import android.os.Handler;
import android.os.Message;

public class FetchOptimalScoresThread extends Thread
{
   Handler handler;
   String gameName;

   public FetchOptimalScoresThread( Handler handler, String gameName )
   {
      this.handler = handler;
      this.gameName = gameName;
   }

   @Override
   public void run()
   {
      Message msg = handler.obtainMessage();
      try
      {
         msg.obj = RecordClient.fetchOptimalScores( gameName );
      }
      catch ( Exception e )
      {
        msg.arg1 =  0;
      }
      handler.sendMessage( msg );
   }
}
