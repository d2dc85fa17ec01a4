/*
 * Holds a static, descending list of score thresholds that load fills from a fetched XML document,
 * and maps a score to a code with bonusFor. load starts a fetch thread whose handler replaces the
 * list and parses its "s" elements. Until that handler has run, or when nothing was fetched,
 * bonusFor returns 0.
 */
package com.obbevel.common.scores;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScoreTable {

	/**
	 * Only the codes 101 to 109 map to fixed ranks; any other value, including everything up to
	 * 100, is returned unchanged.
	 */
	private static int codeToRank(int i) {
		if (i > 100) {
			if (i == 101) {
				return 200;
			}
			if (i == 102) {
				return 500;
			}
			if (i == 103) {
				return 1000;
			}
			if (i == 104) {
				return 10000;
			}
			if (i == 105) {
				return 100000;
			}
			if (i == 106) {
				return 1000000;
			}
			if (i == 107) {
				return 10000000;
			}
			if (i == 108) {
				return 100000000;
			}
			if (i == 109) {
				return 1000000000;
			}
		}
		return i;
	}

	private static Vector<Integer> thresholds = new Vector<Integer>();

	public static int bonusFor(int score) {
		// With no thresholds, or a score of zero, there is no bonus.
		if (thresholds.size() == 0 || score == 0) {
			return 0;
		}
		int i = 0;
		int codePos = thresholds.size() + 1;
		// With thresholds [300, 200, 100], a score of 350 passes all three and gives code 1, 250
		// passes none and gives 4, and 150 passes 300? no, so it also gives 4, because the loop
		// stops at the first threshold not met.
		while (i < thresholds.size() && score >= thresholds.get(i)) {
			codePos--;
			i++;
		}
		return codeToRank(codePos);
	}

	private static void loadThresholds(Document doc) {
		try {
			NodeList nodes = doc.getElementsByTagName("s");
			for (int i = 0; i < nodes.getLength(); i++) {
				Node emt = nodes.item(i);
				int threshold = 0;
				if (emt.getFirstChild() != null) {
					// Text that is not a number throws here; the catch ends parsing but keeps the
					// thresholds already added.
					threshold = new Integer(emt.getFirstChild().getNodeValue());
				}

				if (threshold > 0) {
					// Inserting at index 0 reverses document order, so ascending values in the
					// document give a descending list.
					thresholds.add(0, new Integer(threshold));
				}
			}
		} catch (Exception exc) {
		}
	}

	protected static void load(String gameName) {
		new FetchOptimalScoresThread(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A fresh vector is installed before parsing, so a null document leaves bonusFor
				// returning 0.
				thresholds = new Vector<Integer>();

				Document doc = (Document) msg.obj;
				if (doc != null) {
					loadThresholds(doc);
				}
			}
		}, gameName).start();
	}
}
