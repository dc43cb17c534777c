/*
 * Captures the ArrayList<Chords> generic type so that Gson can deserialize a JSON array into a
 * list of Chords.
 */
package com.zaldavio.walkbandprem.bass;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ChordListTypeToken extends
		TypeToken<ArrayList<Chords>>
{
	final BassActivity activity;

	ChordListTypeToken(BassActivity activity)
	{
		super();
		this.activity = activity;
	}
}
