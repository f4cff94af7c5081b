// Stand-in for the old ads SDK's AdRequest, which no registry here serves: it asks for nothing.
package com.google.ads;

public class AdRequest {
	public void addTestDevice(String device) {
	}
}
