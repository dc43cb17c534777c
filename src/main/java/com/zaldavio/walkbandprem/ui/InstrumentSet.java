/*
 * Contract for the parallel per-instrument arrays an InstrumentDialog lists: names, icons, samples
 * and tags.
 */
package com.zaldavio.walkbandprem.ui;

interface InstrumentSet {

	public int[] getSampleIds();
	
	public String[] getNames();

	public int[] getIconIds();
	
	public String[] getTags();
}
