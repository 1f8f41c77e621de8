/*
 * Robolectric unit checks for three rules: what XMLParser gives for a missing tag and for broken
 * input, the units of Utils.DistanceTwo, and HomeFragment staying silent on failure text that
 * holds no errors it can read.
 */
package com.pelrevan.newzealandservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelrevan.newzealandservices.commun.Utils;
import com.pelrevan.newzealandservices.fragment.HomeFragment;
import com.pelrevan.newzealandservices.utilis.XMLParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/** The rules that the search and detail screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void xmlParserGivesEmptyTextForAMissingTagAndNullForBrokenXml() {
		XMLParser parser = new XMLParser();
		Element entry = (Element) parser.getDomElement("<results><entry><name>Kiwi Cover</name></entry></results>")
				.getElementsByTagName("entry").item(0);
		assertEquals("Kiwi Cover", parser.getValue(entry, "name"));
		assertEquals("", parser.getValue(entry, "phone"));
		// An unclosed document is not well formed, so parsing throws and getDomElement gives null.
		assertNull(parser.getDomElement("<results><entry>"));
	}

	/**
	 * The arguments are degrees times 1e6, e.g. -41.281e6. The 5000 m tolerance allows for the
	 * rounded figure.
	 */
	@Test
	public void distanceTwoTakesMicrodegreesAndGivesMetres() {
		// Wellington to Auckland is about 493 km.
		assertEquals(493000, Utils.DistanceTwo(-41.281e6, 174.777e6, -36.85e6, 174.76e6), 5000);
	}

	@Test
	public void failureWithoutJsonErrorsShowsNothing() {
		// Neither HTML nor null may throw or make a toast. The test passes only if both calls
		// return quietly.
		new HomeFragment().networkCallFailed("<html>Bad Gateway</html>");
		new HomeFragment().networkCallFailed(null);
		assertNull(ShadowToast.getLatestToast());
	}
}
