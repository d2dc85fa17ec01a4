/*
 * Keeps one shared list of positive world scores for a game and ranks a given score against it.
 * updateRecords fetches the scores on a background thread. The reply replaces the list on the
 * handler's thread, so getWorldPosition returns 0 until a reply containing scores has arrived.
 */
package com.obbevel.common.score;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GlobalPositionService {

	private static Vector<Integer> records = new Vector<Integer>();
	
	public static void updateRecords(String gameName) {
		// The anonymous Handler binds to the calling thread's Looper, so updateRecords must be
		// called on a thread that has one.
		WorldRecordsThread thread = new WorldRecordsThread(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The list is replaced before parsing, so a failed fetch leaves it empty and
				// ranking falls back to 0.
				records = new Vector<Integer>();
				if (msg.obj != null) {
					parseDoc((Document) msg.obj);
				}
			}
		}, gameName);
		thread.start();
	}
    
    private static void parseDoc(Document doc) {
		try {
			NodeList nodeList = doc.getElementsByTagName("score");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node scoreNode = nodeList.item(i);
				int intValue = 0;
				if (scoreNode.getFirstChild() != null) {
					 // A non-numeric value throws and ends the loop, keeping only the scores
					 // parsed before it.
					 intValue = new Integer(scoreNode.getFirstChild()
							.getNodeValue());		
				}
				if (intValue>0){
					// Inserting at the front reverses the document order of the scores.
					records.add(0, new Integer(intValue));
				}
			}
		} catch (Exception ex) {
			// just ignore
		}
	}
    
	/**
	 * Counts down from size+1 for each record not above the score and stops at the first larger
	 * one, so ties count as beaten. With records [10, 20, 30] and score 25 the count goes 4, 3, 2,
	 * then 25 < 30 returns 2.
	 */
	public static int getWorldPosition(int score) {
		if (records.size()!=0){
			int position = records.size()+1;
			for (int i =0; i<records.size(); i++){
				int record = records.get(i);
				if (score<record){
					return position;
				} else {
					position--;
				}
			}
			return position;
		}
		return 0;
	}
	
}
