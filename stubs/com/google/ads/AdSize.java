// Stand-in for the old ads SDK's AdSize, which no registry here serves: only the member the app uses.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
