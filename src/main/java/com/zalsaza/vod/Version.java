package com.zalsaza.vod;

public class Version {

	/**
	 * get current SDK version
	 */
	public static String getVersion() {
		// A fixed literal that has to be edited by hand to change the reported version.
		return "1.0.6";

	}

}
