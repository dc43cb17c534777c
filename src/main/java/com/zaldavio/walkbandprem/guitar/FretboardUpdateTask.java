/*
 * Fills the fretboard's stringMarks from six fret values. Each string is paired with a finger from
 * the fingering row picked by the float argument. When reversed is false, string i takes finger 5
 * - i. Values 0 to 19 are used as they are, values above 20 lose 20 (23 gives fret 3), and exactly
 * 20 or a negative value leaves that string's mark as it was.
 */
package com.zaldavio.walkbandprem.guitar;

final class FretboardUpdateTask implements Runnable
{
	int frets[];
	int fingerings[];
	boolean reversed;
	final FretboardView view;

	FretboardUpdateTask(FretboardView view, boolean flag, int fretValues[], float f)
	{
		this.view = view;
		reversed = flag;
		frets = fretValues;
		int i = FretboardView.fingeringIndex(f);
		fingerings = FretboardView.fingeringTable[i];
	}

	public final void run()
	{
		int i = 0;
		if(!reversed)
			for(i = 5; i >= 0; i--)
			{
				if(frets[i] >= 0 && frets[i] < 20)
					view.stringMarks[i] = view.createMark(i, frets[i], fingerings[5 - i]);
				else
				if(frets[i] > 20)
				{
					int j = frets[i] - 20;
					view.stringMarks[i] = view.createMark(i, j, fingerings[5 - i]);
				}
			} else
			for( ; i < 6; i++)
				if(frets[i] >= 0 && frets[i] < 20)
					view.stringMarks[i] = view.createMark(i, frets[i], fingerings[i]);
				else
				if(frets[i] > 20)
				{
					int k = frets[i] - 20;
					view.stringMarks[i] = view.createMark(i, k, fingerings[i]);
				}
	}
}
