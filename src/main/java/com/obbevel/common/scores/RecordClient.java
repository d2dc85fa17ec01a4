/*
 * Talks to the scores web service with plain HTTP GET requests: each call builds a query string
 * from the fields set by the matching constructor, opens the URL, and parses the reply as XML or
 * reads it as text. fetchOptimalScores is static and needs only a game name. fetchRecords uses the
 * user id, fetchPlace uses the numeric record, and storeRecord uses every field plus a signature.
 * All calls block on the network, so the thread classes in this package run them off the caller's
 * thread.
 */
package com.obbevel.common.scores;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.obbevel.common.codec.HashUtil;

public class RecordClient {
   String userName;
   String userId;
   String gameType;
   String gameName;
   int record;
   long longRecord;
   String description;
   /**
    * Chooses whether storeRecord sends and signs longRecord instead of the int record.
    */
   boolean useLongRecord = false;
   

   /**
    * Holds just what fetchRecords needs; record stays 0.
    */
   public RecordClient( String userId, String gameName, String gameType ) {
      this.gameName = gameName;
      this.gameType = gameType;
      this.userId = userId;
   }
   
   /**
    * Holds what fetchPlace needs; userId stays null.
    */
   public RecordClient( int record, String gameName, String gameType ) {
      this.gameName = gameName;
      this.gameType = gameType;
      this.record = record;
   }
   
   /**
    * Holds every field storeRecord sends; description may be null.
    */
   public RecordClient( String gameName, String gameType, String userId, String userName, int record, String description ) {
      this.gameName = gameName;
      this.gameType = gameType;
      this.userId = userId;
      this.userName = userName;
      this.record = record;
      this.description = description;
   }

   private static DocumentBuilderFactory newDocumentBuilderFactory()
   {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Refuse DTDs so that no external entities get resolved; fall back where the feature is unsupported
      try
      {
         dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
      }
      catch ( ParserConfigurationException e )
      {
         dbf.setExpandEntityReferences( false );
      }
      return dbf;
   }
   
   public static Document fetchOptimalScores( String gameName ) throws Exception   
   {
      try
      {
         // gameName is appended without URL encoding, so it must already be valid inside a query
         // string.
         URL url = new URL(
            "http://games.example/wp-content/scores/index.php?getoptimalscores=1&gamename=" + gameName );

         DocumentBuilderFactory dbf = newDocumentBuilderFactory();
         DocumentBuilder db = dbf.newDocumentBuilder();
         Document doc = db.parse( new InputSource( url.openStream() ) );

         // Merges adjacent text nodes so callers read each element's text as a single node.
         doc.getDocumentElement().normalize();
         return doc;

      }
      catch ( Exception e )
      {
         throw e;
      }
   }
   
   public String fetchPlace() throws Exception   
   {
      try
      {

         // This reply is plain text rather than XML and is returned as received.
         URL url = new URL( "http://games.example/wp-content/records/index.php?getplace=1&record=" + record + "&gamename="
               + gameName + "&gametype=" + gameType );
         try ( BufferedInputStream bis = new BufferedInputStream( url
               .openStream() ) )
         {
            byte[] buffer = new byte[1024];
            int len;
            StringBuilder stringBuilder = new StringBuilder();
            // Reads 1024-byte chunks until the stream reports its end; an empty reply yields an
            // empty string.
            while ( ( len = bis.read( buffer ) ) > 0 )
            {
               stringBuilder.append( new String( buffer, 0, len ) );
            }

            return stringBuilder.toString();
         }
      }
      catch ( Exception e )
      {
         throw e;
      }

   }
   
   
   public Document fetchRecords() throws Exception   
   {
      try
      {

         // Selects this client's records by user id, game name and game type.
         URL url = new URL( "http://games.example/wp-content/records/index.php?getrecords=1&userid=" + this.userId + "&gamename="
               + this.gameName + "&gametype=" + this.gameType );
         System.out.println("TestGAme  ="  + url);
         
         DocumentBuilderFactory dbf = newDocumentBuilderFactory();
         DocumentBuilder db = dbf.newDocumentBuilder();
         Document doc = db.parse( new InputSource( url.openStream() ) );

         doc.getDocumentElement().normalize();
         
         return doc;

      }
      catch ( Exception e )
      {
         throw e;
      }

   }

   public boolean storeRecord()
   {
      try
      {
         // Only the user name and description are URL-encoded; the other values go in as given.
         // The hash covers game name, description, the chosen record value and user id, and the
         // same chosen value is sent as record, so the signature and the sent record always match.
         // A null description is left out of the query but is still passed to the signature.
         String urlString = "http://games.example/wp-content/records/index.php?storerecord=1&userid=" + this.userId + "&username="  + Uri.encode( this.userName )
         + "&gamename=" + this.gameName + "&gametype=" + this.gameType + "&hash=" + HashUtil.computeLongSignature(gameName, description, useLongRecord ? longRecord : record,  userId)  + "&record="
         + (useLongRecord ? longRecord : record) + (this.description != null ? ("&description=" + Uri.encode( this.description )) : "");

         URL url = new URL(urlString);

         DocumentBuilderFactory dbf = newDocumentBuilderFactory();
         DocumentBuilder db = dbf.newDocumentBuilder();
         // The reply is parsed only to check that a well-formed XML document came back; its
         // contents are never read, so any parseable reply counts as success.
         Document doc = db.parse( new InputSource( url.openStream() ) );

         doc.getDocumentElement().normalize();

         return true;

      }
      catch ( Exception e )
      {
         // Any failure, from building the URL to parsing the reply, is reported as false instead
         // of thrown.
         return false;

      }

   }
}
