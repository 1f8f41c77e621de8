/*
 * Holds the search API key, the base search address, prebuilt search addresses for each service
 * category and the shared preferences file name. Most category addresses append a search term, a
 * fixed street plus CITY as the location, and the key.
 */
package com.pelrevan.newzealandservices.commun;

public class Constants {

	public final static String KEY = "YOUR_ZENBU_API_KEY";
	public final static String SEARCH = "";
	/**
	 * The search service; the system property URL_BASE points the app at another one.
	 */
	public final static String URL_BASE = System.getProperty("URL_BASE", "http://www.zenbu.co.nz/search.xml?q=")+SEARCH;
	/**
	 * The static address strings below are concatenated once, when the class initializes, so they
	 * embed CITY's value at that moment; assigning CITY later leaves them unchanged.
	 */
	public static String CITY;

	public static String URL_DOCTOR = URL_BASE;
	public static String URL_DENTIST = URL_BASE + "dentist&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_VETERINARY = URL_BASE + "veterinary&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_INSURANCE = URL_BASE + "insurance&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_AMBULANCE = URL_BASE + "ambulance&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_POLICE = URL_BASE + "police&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_PETROL_STATION = URL_BASE + "petrol station&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_RESTAURANT = URL_BASE	+ "restaurant&l=Ghuznee+St%2C+";
	public static String URL_CAR_RENTAL = URL_BASE + "car rental&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_RENTAL_APARTMENT = URL_BASE + "rental Apartment&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	public static String URL_FIND_SERVICE = URL_BASE + "&l=Ghuznee+St%2C+" + CITY + "&key=" + KEY;
	
	public static final String mPrefs = "newzealanda_preferences";
	

}
