/*
 * Maps the default Locale's language to one of two codes; both public getters return that same
 * code.
 */
package com.pelleza.bekobbl.model2;

import java.util.Locale;

/**
 * The game speaks German to German devices and English to every other.
 */
public class LanguageUtils {

	public static String getGameLanguage() {
		// Only the language part is compared, so any German locale, for example de_AT, gives de.
		// Every other language, including an empty one, gives en.
		return Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage()) ? "de" : "en";
	}

	/**
	 * Sent as Accept-Language, so the server answers in the game's language.
	 */
	public static String getLanguage() {
		return getGameLanguage();
	}

	/**
	 * Names the assets folder of the help text.
	 */
	public static String getLanguageCode() {
		return getGameLanguage();
	}
}
