/*
 * Gson type token for ArrayList<Chords>, built from the guitar activity; the subclass keeps the
 * generic type that erasure would drop.
 */
package com.zaldavio.walkbandprem.guitar;

import com.zaldavio.walkbandprem.bass.Chords;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

//取出吉他的和弦
final class GuitarChordListTypeToken extends TypeToken<ArrayList<Chords>>
{
	final GuitarActivity activity;

	GuitarChordListTypeToken(GuitarActivity activity)
	{
		this.activity = activity;
	}
}
