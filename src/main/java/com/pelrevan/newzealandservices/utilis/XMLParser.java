/*
 * Wraps the JDK DOM parser to read XML response text. getDomElement builds a Document from a
 * string, and getValue pulls the text of one named element out of an entry of it.
 */
package com.pelrevan.newzealandservices.utilis;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	private static final String TAG = "XMLParser";

	/**
	 * Parses xml into a DOM Document, or gives null when it is not well formed.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// Any failure is logged and turned into null, including malformed XML or a null
			// string, since new StringReader(null) throws inside the try. Callers must check for
			// null before use.
			Log.e(TAG, "getDomElement : " + e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the first element named tag inside item, "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, not only direct children, so a nested
		// element with the same name can be the one that is matched.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

}
