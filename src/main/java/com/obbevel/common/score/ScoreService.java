/*
 * Talks to the score server over HTTP. It can submit one player's record, fetch records for a
 * user, or fetch all world scores for a game. Each request sends its fields as URL query
 * parameters and parses the reply as XML with entity handling disabled. The thread classes call
 * these methods off the UI thread because they block on the network.
 */
package com.obbevel.common.score;

import android.net.Uri;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ScoreService {
	
	/**
	 * Only the submitting constructors set `name` and `score`. The id-only constructor leaves them
	 * null and 0.
	 */
	String game, gameType, id, name;
	String addon; // additional info which will be displayed in score view.
	int score;
	
	public ScoreService(String game, String gameType, String id, String name, int score){
		this.game = game;
		this.gameType = gameType;
		this.id = id;
		this.name = name;
		this.score = score;
	}
	
	public ScoreService(String game, String gameType, String id, String name, int score,
			String addon){
		this.game = game;
		this.gameType = gameType;
		this.id = id;
		this.name = name;
		this.score = score;
		this.addon = addon;		
	}

	/**
	 * Returns true once the reply parses as XML, without looking at its content. Any failure,
	 * network or parse, returns false.
	 */
	public boolean submitRecord() {
		boolean submitted = false;
		try {
			
			// Only the name and addon are URI-encoded. The id, game and gameType go into the query
			// as given.
			String urlString = "http://records.example/wp-content/records/index.php" +
					"?storerecord=1&userid="+id+"&username="+ Uri.encode(name)+"&gamename=" +game+
					"&gametype=" + gameType + 
					"&record=" + score +
					(addon !=null ? ("&description="+Uri.encode(addon)): "");
			URL url = new URL(urlString);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource((url.openStream())));
			doc.getDocumentElement().normalize();
			submitted = true;
		} catch (Exception ex) {
			// ignore
		}
		return submitted;
	}
	
	/**
	 * The argument order differs from the other constructors: the id comes first, then the game.
	 */
	public ScoreService(String id, String game, String gameType){
		this.game = game;
		this.gameType = gameType;
		this.id = id;
	}

	/**
	 * Static, so it needs no instance. Failures are rethrown to the caller.
	 */
	public static Document getAllRecords(String gameName) throws Exception {
		try {
			
			String urlString = "http://records.example/wp-content/records/index.php" +
					"?getgamescores=1&gamename=" +gameName ;
			
			URL url = new URL(urlString);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource((url.openStream())));
			doc.getDocumentElement().normalize();

			return doc;

		} catch (Exception ex) {
			throw ex;
		}
	}
		
	/**
	 * Uses the fields set by the constructor. Exceptions propagate, so the caller decides how to
	 * report them.
	 */
	public Document getRecords() throws Exception {
		try {
			URL url = new URL("http://records.example/wp-content/records/index.php" +
					"?getrecords=1&userid=" + id + "&gamename=" +game +
					"&gametype=" + gameType);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource((url.openStream())));
			doc.getDocumentElement().normalize();

			return doc;

		} catch (Exception ex) {
			throw ex;
		}
	}

	// Keeps the parser from resolving DOCTYPEs and external entities in server replies;
	// features the platform parser doesn't know are skipped.
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		dbf.setExpandEntityReferences(false);
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ex) {
			// not supported by this parser
		}
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception ex) {
			// not supported by this parser
		}
		try {
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ex) {
			// not supported by this parser
		}
	}
	
}
