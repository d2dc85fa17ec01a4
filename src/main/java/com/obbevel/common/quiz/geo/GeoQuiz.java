/*
 * Picks random rows from CountryCapitals, where column 0 is the country and column 1 the capital.
 * It also builds multiple-choice lists that hold the right answer once among distinct random
 * decoys.
 */
package com.obbevel.common.quiz.geo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Quiz engine
 *
 */
public class GeoQuiz {

	public static String[] getRandomPair(Context c){
		// The index is in 0..length-1 because Math.random() is below 1; the array is fetched again
		// on the next line.
		int index = (int)(Math.random()*CountryCapitals.getArray(c).length);
		return CountryCapitals.getArray(c)[index];
	}
	public static String getRandomCountry(Context c){
		int index = (int)(Math.random()*CountryCapitals.getArray(c).length);
		return CountryCapitals.getArray(c)[index][0];
	}
	public static String getRandomCapital(Context c){
		int index = (int)(Math.random()*CountryCapitals.getArray(c).length);
		return CountryCapitals.getArray(c)[index][1];
	}
	
	/**
	 * Matches against column 1, the capital; if nothing matches, the array length is returned.
	 */
	public static int getCapitalIndex(String capital, Context c){
		int index = 0;
		for(String s[]:CountryCapitals.getArray(c)){
			if(s[1].equals(capital))break;
			index++;
		}
		return index;
	}
	
	public static ArrayList<String> getRandomCapitalArrayFor(String[] pair, int num, Context c) {
		ArrayList<String> caps = new ArrayList<String>(num);
		// Fills num-1 decoys, retrying until a capital is neither the answer nor already chosen;
		// this needs at least num-1 other distinct capitals to finish.
		for (int i=0; i<num-1; i++) {
			String cap;
			do {
				cap = getRandomCapital(c);
			} while (cap.equals(pair[1]) || caps.contains(cap));
			caps.add(cap);
		}
		// With num-1 items present, an index in 0..num-1 can put the answer in any slot; for num
		// 4, a draw of 0.9 gives index 3, which appends it.
		caps.add((int) (Math.random() * num), pair[1]);
		return caps;
	}
	
	public static ArrayList<String> getRandomCountriesArrayFor(String[] pair, int num, Context c) {
		ArrayList<String> countries = new ArrayList<String>(num);
		for (int i=0; i<num-1; i++) {
			String country;
			do {
				country = getRandomCountry(c);
			} while (country.equals(pair[0]) || countries.contains(country));
			countries.add(country);
		}
		countries.add((int) (Math.random() * num), pair[0]);
		return countries;
	}
	
}
