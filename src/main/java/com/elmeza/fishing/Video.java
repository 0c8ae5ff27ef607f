/*
 * Public fields for one parsed feed entry, filled by MyXMLHandler.
 */
package com.elmeza.fishing;

public class Video{
	
	public String name;
	public String thumb;
	public String id;
	public String duration;
	public String link;

}
