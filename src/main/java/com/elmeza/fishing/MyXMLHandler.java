/*
 * Parses a video feed with SAX into a list of Video entries and a total-result count. Each title
 * end tag starts a new entry, and later elements fill in the most recent entry: duration, content
 * URL and one thumbnail URL from attributes in startElement, and the video id from element text in
 * endElement. Element text is gathered by characters between a start tag and its end tag. On SDK
 * levels up to ECLAIR_MR1, elements are matched by local name. Newer levels match the prefixed
 * qualified name.
 */
package com.elmeza.fishing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXMLHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;
	public ArrayList<Video> klipovi = new ArrayList<Video>();
	public int brojKlipovaUkupno;
	/**
	 * Counts thumbnail tags in a cycle of five, so only one thumbnail per group of five sets the
	 * entry's thumb.
	 */
	int thumb = 0;
	/**
	 * Older-SDK path only: set after a title creates an entry and cleared by a videoid, so a
	 * second title before the id adds no new entry.
	 */
	int titleFlag =0;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		 int poslednji = klipovi.size()-1;
		 // Attributes go only to the newest entry, so tags met before the first title are ignored.
		 if(poslednji > -1){
		 if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			 // phone is running Android 2.1 
			if (localName.equalsIgnoreCase("duration")){
				klipovi.get(poslednji).duration = attributes.getValue("seconds");
			}else if(localName.equalsIgnoreCase("content")){
				klipovi.get(poslednji).link = attributes.getValue("url");
			}else if (localName.equalsIgnoreCase("thumbnail")){
				// With five thumbnails per entry the counter runs 0,1,2,3,4 and then resets, so
				// this path keeps the second URL and the newer path keeps the first.
				if(thumb == 1){
				klipovi.get(poslednji).thumb = attributes.getValue("url");
				}
				thumb ++;
				if(thumb == 5){
					thumb = 0;
				}
			}
		 }else{ // Android 2.2 or higher
			 if (qName.equalsIgnoreCase("yt:duration")) {
				    klipovi.get(poslednji).duration = attributes.getValue("seconds");
			 }else if(qName.equalsIgnoreCase("media:content")){
				 klipovi.get(poslednji).link = attributes.getValue("url");
			 }else if(qName.equalsIgnoreCase("media:thumbnail")){
				 if(thumb == 0){
				 klipovi.get(poslednji).thumb = attributes.getValue("url");
				 }
				 thumb ++;
					if(thumb == 5){
						thumb = 0;
					}
			 }
			
		 }
		 }
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		currentElement=false;
		int poslednji = klipovi.size()-1;
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			 // phone is running Android 2.1 
			if(localName.equalsIgnoreCase("title") && titleFlag ==0){
				Video vid = new Video();
				vid.name = currentValue;
				klipovi.add(vid);
				titleFlag = 1;
			}else if(localName.equalsIgnoreCase("videoid")  && poslednji > -1){ 
				klipovi.get(poslednji).id = currentValue;
				titleFlag = 0;
			}else if(localName.equalsIgnoreCase("totalResults")  && poslednji > -1){ 
				// Integer.parseInt throws NumberFormatException if the gathered text is not a
				// plain integer, and this runs only after at least one entry exists.
				brojKlipovaUkupno = Integer.parseInt(currentValue);
			}
		} else { // Android 2.2 or higher
		
		    // Unlike the older path, every title here adds an entry, with no check against the id.
		    if (qName.equalsIgnoreCase("title")) {
		           
		           Video vid = new Video();
					vid.name = currentValue;
					klipovi.add(vid);
		    }else if(qName.equalsIgnoreCase("yt:videoid")  && poslednji > -1){ 
		    	klipovi.get(poslednji).id = currentValue;
		    }else if(qName.equalsIgnoreCase("openSearch:totalResults")  && poslednji > -1){
		    	brojKlipovaUkupno = Integer.parseInt(currentValue);
		    }
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		
		// Text after a start tag may come in several chunks, such as around an entity, so each is
		// appended; text after an end tag is dropped.
		if(currentElement){
		    currentValue = currentValue + new String(ch, start, length);
		}
	}
	
	
}
