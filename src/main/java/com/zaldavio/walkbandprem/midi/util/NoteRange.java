/*
 * Highest and lowest pitch found by a MidiUtils range scan.
 */
package com.zaldavio.walkbandprem.midi.util;

final class NoteRange
{
    public int maxValue;
    public int minValue;
    public static  final int NOTERANGEMAX = 12;
}
