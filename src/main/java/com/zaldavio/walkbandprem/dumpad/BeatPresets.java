package com.zaldavio.walkbandprem.dumpad;

/**
 * beatNames, beatTempos and demoFiles share one index, with 15 entries each. A new beat goes into
 * all three at the same position.
 */
public final class BeatPresets {
	public final static String[] beatNames = new String[] {
			"R&B Beats"
		,"Country Beats"
		,"Electronic Beats"
		,"Punk Beats"
		,"Rock Beats"
		,"ChaCha Beats"
		,"Ballad Beats"
		,"Slow Ballad Beats"
		,"Big Band Beats"
		,"Disco A Beats"
		,"Disco B Beats"
		,"Latin Rock Beats"
		,"Polka Beats"
		,"Swing Rock Beats"
		,"Waltz Beats"};

	/**
	 * Demo file names carry no tempo, so these values can't be checked against them. For example,
	 * index 3, "Punk Beats", is 170.
	 */
	public final static int[] beatTempos = new int []{
	70// "R&B Beats"
	,120 //"Country Beats"
	,80 //"Electronic Beats"
	,170 //"Punk Beats"
	,120 //"Rock Beats"
	,110 //"ChaCha Beats"
	,76 //"Ballad Beats"
	,80 //"Slow Ballad Beats"
	,128 //"Big Band Beats"
	,130 //"Disco A Beats"
	,130 //"Disco B Beats"
	,130 //"Latin Rock Beats"
	,116 //"Polka Beats"
	,128 //"Swing Rock Beats"
	,90}; //"Waltz Beats"};
	public final static String[] demoFiles = new String[] {
		"demo_rb.pattern"
		,"demo_country.pattern"
		,"demo_electronic.pattern"
		,"demo_punk.pattern"
		,"demo_rock1.pattern"
		,"demo_chacha1.pattern"
		,"demo_ballad1.pattern"
		,"demo_slow_ballad1.pattern"
		,"demo_big_band_1.pattern"
		,"demo_discoa1.pattern"
		,"demo_discob1.pattern"
		,"demo_lation_rock1.pattern"
		,"demo_polka1.pattern"
		,"demo_swingrock1.pattern"
		,"demo_waltz.pattern"};
}
