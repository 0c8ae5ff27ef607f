/*
 * Feeds a two-entry feed, built from a template, through the JDK SAX parser. It checks that
 * MyXMLHandler takes the total from openSearch:totalResults and makes one Video per title element.
 * Each Video carries its first thumbnail, content URL, duration and id.
 */
package com.elmeza.fishing;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class MyXMLHandlerTest {

	@Test
	public void oneVideoPerTitleWithItsFirstThumbnailAndTheTotal() throws Exception {
		String entry = "<entry><title>%s</title><media:group><media:content url='http://v/%s'/>"
				+ "<media:thumbnail url='%s-0'/><media:thumbnail url='%s-1'/><media:thumbnail url='%s-2'/>"
				+ "<media:thumbnail url='%s-3'/><media:thumbnail url='%s-4'/>"
				+ "<yt:duration seconds='%s'/><yt:videoid>%s</yt:videoid></media:group></entry>";
		String feed = "<feed><title>Uploads</title><openSearch:totalResults>42</openSearch:totalResults>"
				+ entry.replace("%s", "A").replace("seconds='A'", "seconds='61'")
				+ entry.replace("%s", "B").replace("seconds='B'", "seconds='7'").replace("<title>B<", "<title>B &amp; C<") + "</feed>";
		// The factory is not namespace-aware by default, so the undeclared media:, yt: and
		// openSearch: prefixes parse as plain element names.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		MyXMLHandler handler = new MyXMLHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(feed)));

		assertEquals(42, handler.brojKlipovaUkupno);
		// Three videos for two entries: the feed's own title Uploads makes the Video at index 0,
		// so the entries sit at 1 and 2.
		assertEquals(3, handler.klipovi.size());
		assertEquals("Uploads", handler.klipovi.get(0).name);
		Video b = handler.klipovi.get(2);
		assertEquals("B & C", b.name);
		assertEquals("B-0", b.thumb);
		assertEquals("http://v/B", b.link);
		assertEquals("7", b.duration);
		assertEquals("B", b.id);
		assertEquals("A-0", handler.klipovi.get(1).thumb);
	}
}
