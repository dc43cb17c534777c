/*
 * Gson type token for ArrayList<Chords>; its subclass form keeps the generic type that the loader
 * thread passes to fromJson.
 */
package com.zaldavio.walkbandprem.guitar;

import com.zaldavio.walkbandprem.bass.Chords;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class ChordListTypeToken extends TypeToken<ArrayList<Chords>>
{

	final ChordsLoaderThread loader;

	ChordListTypeToken(ChordsLoaderThread loader)
	{
		this.loader = loader;
	}
}
