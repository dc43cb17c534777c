/*
 * Static MIDI helpers for tempo and tick conversion, big-endian byte and int conversion, hex
 * formatting and byte-prefix checks. pairNoteEvents matches each NoteOff with its NoteOn per
 * track, sets their tick links and gives each a note shape from its length. assignTracks then
 * gives each note a trackIndex of 0 or 1. With more than two note tracks it compares the note's
 * pitch with the pitches sounding around it, and it reads the end ticks that pairing writes.
 */
package com.zaldavio.walkbandprem.midi.util;

import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.channel.ChannelEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 * 1.根据bpm类型计算midi播放速度
 * 2.解析byte为int
 * 3.分轨
 * 4.扫描midi音符事件
 */
public final class MidiUtils {
    /** 根据bpm计算midi持续时间 */
    public static double millisToTicks(long millis, float minutesPerBeat) {
        // A minutesPerBeat of 0 gives a tempo of 0, and the double division then yields Infinity
        // or NaN. The float-to-int cast saturates at Integer.MAX_VALUE once minutesPerBeat passes
        // about 35.79. Example: millis 480, minutesPerBeat 2 gives tempo 120000000, so
        // 1000*480*120/120000000 = 0.48.
        return MidiUtils.millisToTicks(millis, (int) (60000000F * minutesPerBeat), 120);
    }
    /** 将ticks转化为毫秒 */
    public static double millisToTicks(long millis, int tempo, int ticksPerQuarter) {
        // The 1000.0 literal makes the whole product double, so millis*ticksPerQuarter is never
        // done in long arithmetic. Example: millis 960, ticksPerQuarter 120, tempo 120000 gives
        // 960.0.
        return 1000.0 * millis * ticksPerQuarter / tempo;
    }
    /**
     * 扫描midi音符事件
     * 根据启用原来的分轨
     * @return 分轨数量
     */
    public static int assignTracks(List<MidiTrack> tracks) {
        // Counts only tracks that contain note events.
        int trackCount = 0;
        // 计算音符轨总数
        ArrayList<MidiTrack> midiTracks = new ArrayList<MidiTrack>();
        for (MidiTrack mTrack:tracks)
        {
            if (mTrack.hasNoteEvents())
                midiTracks.add(mTrack);
        }
        trackCount = midiTracks.size();

        // 没有音符
        if (trackCount <= 0)
            return 0;

        // With one or two note tracks, each note simply takes its track's position (0 or 1) in the
        // filtered list, and no pitch analysis is done.
        if (trackCount <= 2)
        {
            for (int i = 0; i < trackCount; i++)
            {
                for (MidiEvent event: midiTracks.get(i).getEvents())
                {
                    if (event instanceof NoteEvent)
                    {
                        NoteEvent nEvent = (NoteEvent)event;
                        nEvent.trackIndex = i;
                    }
                }
            }
            return trackCount;
        }
        // 分成2个以上轨道
        ArrayList<NoteEvent> noteEvents = new ArrayList<NoteEvent>();
        // 取得所有音符
        boolean noChannel = true;
        // The channel of the first non-note ChannelEvent found across all tracks. collectRange
        // also uses it as a span in ticks.
        int channal = 0;
        // Notes are gathered from every track in track order, then event order, into one list.
        for (MidiTrack mTrack:tracks)
        {
            List<MidiEvent> trackMidiEvents = mTrack.getEvents();

            for (MidiEvent event : trackMidiEvents)
            {
                if (event instanceof NoteEvent)
                {
                    NoteEvent nEvent = (NoteEvent)event;
                    noteEvents.add(nEvent);
                }
                else
                {
                    if (noChannel && event instanceof ChannelEvent)
                    {
                        ChannelEvent cEvent = (ChannelEvent)event;
                        channal = cEvent.getChannel();
                        noChannel = false;
                    }
                }
            }
        }

        // If the channel found is 0, or no such event exists, the method returns with no
        // trackIndex assigned to any note.
        if (channal == 0)
            return trackCount;

        // 默认最高最低区
        int minPrevRange = 45; // A2
        int maxPrevRange = 76; // E5

        int noteCount = noteEvents.size();
        // 高速循环优化，取得指定时间片数值往这里递增，不用每次都从0开始累加
        int startIndex = 0;
        for (NoteEvent nEvent : noteEvents)
        {
            // startIndex only moves forward across notes. It skips notes that end before this note
            // starts, and it never passes the last index.
            int value = nEvent.getNote();
            //跳过已结束的音符
            while (startIndex < (noteCount - 1) && noteEvents.get(startIndex).getEndTick() < nEvent.getStartTick())
            {
                startIndex++;
            }
            //取值范围
            NoteRange nRangeNext = new NoteRange();
            NoteRange nRangeNow = new NoteRange();
            //范围初始值位置
            nRangeNext.maxValue = value;
            nRangeNext.minValue = value;
            nRangeNow.maxValue = value;
            nRangeNow.minValue = value;

            // The range of notes overlapping a window from this note's start up to channal ticks
            // later, or to its end if that comes first.
            collectRange(noteEvents, channal, startIndex, nEvent.getStartTick(), nEvent.getEndTick(), nRangeNext);
            // The range of notes that start at exactly this note's tick.
            collectAtTime(noteEvents, startIndex, nEvent.getStartTick(), nRangeNow);
            

            // In each branch, track 0 is chosen when the note is at least as near the range top as
            // the bottom, and track 1 otherwise.
            int maxValueNext = nRangeNext.maxValue;
            int minValueNext = nRangeNext.minValue;
            int maxValueNow = nRangeNow.maxValue;
            int minValueNow = nRangeNow.minValue;
            //根据音高范围分配到两个轨道
            if (maxValueNow - value <= NoteRange.NOTERANGEMAX
                    && value - minValueNow <= NoteRange.NOTERANGEMAX)
            {
                if (maxValueNext - value <= NoteRange.NOTERANGEMAX
                        && value - minValueNext <= NoteRange.NOTERANGEMAX)
                {
                    if (maxValueNow - minValueNow > NoteRange.NOTERANGEMAX)
                    {
                        if (maxValueNow - value <= value - minValueNow)
                            nEvent.trackIndex = 0;
                        else
                            nEvent.trackIndex = 1;
                    }
                    else if (maxValueNext - minValueNext > NoteRange.NOTERANGEMAX)
                    {
                        if (maxValueNext - value <= value - minValueNext)
                            nEvent.trackIndex = 0;
                        else
                            nEvent.trackIndex = 1;
                    }
                    else
                    {
                        // Both ranges are within an octave, so the last wide range decides.
                        // Example with 45..76: note 62 gives 14 <= 17, so track 0. Note 60 gives
                        // 16 > 15, so track 1.
                        if (maxPrevRange - value <= value - minPrevRange)
                            nEvent.trackIndex = 0;
                        else
                            nEvent.trackIndex = 1;
                    }
                }
                else
                {
                    if (maxValueNext - value <= value - minValueNext)
                        nEvent.trackIndex = 0;
                    else
                        nEvent.trackIndex = 1;
                }
            }
            else
            {
                // The note is more than 12 from an extreme of the notes starting with it. Example:
                // a range of 40..60 with note 55 gives 5 <= 15, so track 0.
                if (maxValueNow - value <= value - minValueNow)
                    nEvent.trackIndex = 0;
                else
                    nEvent.trackIndex = 1;
            }

            // Only windows wider than 12 replace the stored tie-break range.
            if (maxValueNext - minValueNext > NoteRange.NOTERANGEMAX)
            {
                minPrevRange = minValueNext;
                maxPrevRange = maxValueNext;
            }

        }
        return trackCount;
    }
    /**
     * 把byte读取为大端int
     * 最高有效字节（MSB）存储在最低内存地址处，而最低有效字节(LSB)存储在最高内存地址处。
     */
    public static int readBigEndianInt(byte[] byte_array, int start_pos, int num_bytes)
    {
        // Reads from the last byte backward, raising the shift by 8 each time. Example: bytes 01
        // 02 give 0x0102 = 258. Java uses only the low five bits of an int shift, so this is
        // meaningful for up to four bytes.
        int result = 0;
        int shift_bytes = 0;
        for (int i = start_pos + num_bytes - 1; i >= start_pos; --i)
        {
            int shifted = (byte_array[i] & 0xFF) << shift_bytes;
            shift_bytes = shift_bytes + 8;//一个字节8位
            result = result + shifted;
        }
        return result;
    }
    /** 时间转换ticks */
    public static long ticksToMillis(long ticks, float minutesPerBeat, int tpqn)
    {
        // Both integer divisions truncate. Example: minutesPerBeat 0.01, ticks 1000, tpqn 480
        // gives 600000*1000/480/1000 = 1250. A tpqn of 0 throws ArithmeticException.
        return (int)(60000000F * minutesPerBeat) * ticks / tpqn  / 1000;
    }
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++)
        {
            // Each byte becomes two uppercase hex digits and a space, trailing space included.
            // Example: {0x0A, 0xFF} gives "0A FF ".
            String tmp = ""+"0123456789ABCDEF".charAt((b[i] & 0xF0) >> 4) +"0123456789ABCDEF".charAt(b[i] & 0x0F);
            sb.append(tmp).append(" ");
        }
        return sb.toString();
    }
    /** 分析音符节奏 */
    private static void assignNoteShape(NoteEvent noteEvent,int tick)
    {
        // A null event is ignored.
        if (noteEvent == null)
            return;
        int noteStyle = 0;
        // 没有结束时间
        if (noteEvent.getEndTick() <= 0)
        {
            noteEvent.setNoteShape(3);
        }
        else
        {
            // 根据音符长度决定音符类型
            long len = noteEvent.getEndTick() - noteEvent.getStartTick();
            // tick is the quarter-note tick count, so this is a whole note in ticks.
            float wholeTicks = tick * 4;
            if (len >= wholeTicks)
                noteStyle = 0;
            else
            {
                int index = 5;
                // Thresholds as fractions of a whole note: 28/32 gives 0, 14/32 gives 1, 7/32
                // gives 2, 5/64 gives 3, 3/64 gives 4, and anything shorter gives 5. Example: tpqn
                // 480 and a length of 960 are at least 840, so shape 1.
                if (len >= 28.0F * wholeTicks / 32.0F)
                    index = 0;
                else if(len >= 14.0F * wholeTicks / 32.0F)
                    index = 1;
                else if (len >= 7.0F * wholeTicks / 32.0F)
                    index = 2;
                else if (len >= 5.0F * wholeTicks / 64.0F)
                    index = 3;
                else if (len >= 3.0F * wholeTicks / 64.0F)
                    index = 4;
                noteStyle = index;
            }
            noteEvent.setNoteShape(noteStyle);
        }
    }
    private static void collectRange(ArrayList<NoteEvent> noteOnEvents, int channal, int startIndex, long nowTickOn, long nowTickOff,NoteRange noteRange)
    {
        // The window is capped at channal ticks after the start. Example: start 100, end 500 and
        // channal 9 give a window ending at 109.
        long tickOn = nowTickOn, tickOff = nowTickOff;
        //范围最多延长到开始时间之后channal个tick
        if (channal + tickOn < tickOff)
            tickOff = tickOn + channal;
        int noteSize = noteOnEvents.size();
        for (int i = startIndex; i < noteSize; i++)
        {
            // Stops at the first note that starts at or past the window end, so later notes in the
            // list are not examined.
            if (noteOnEvents.get(i).getStartTick() >= tickOff)
                break;
            //对比两个音符,取最大值
            if (noteOnEvents.get(i).getEndTick() >= tickOn && noteOnEvents.get(i).getStartTick() + channal >= tickOn)
            {
                if (noteRange.maxValue < noteOnEvents.get(i).getNote())
                    noteRange.maxValue = noteOnEvents.get(i).getNote();
                //对比两个音符,取最小值
                if (noteRange.minValue > noteOnEvents.get(i).getNote())
                    noteRange.minValue = noteOnEvents.get(i).getNote();
            }
        }
    }
    private static void collectAtTime(ArrayList<NoteEvent> noteOnEvents, int startIndex, long tickTime,NoteRange noteRange)
    {
        int noteSize = noteOnEvents.size();
        // The first loop skips to the first note starting at or after tickTime. The second loop
        // reads only the consecutive notes that start exactly then.
        int i = startIndex;
        for (; i < noteSize; i++)
        {
            if (noteOnEvents.get(i).getStartTick() >= tickTime)
                break;
        }
        for (; i < noteSize; i++)
        {
            if (noteOnEvents.get(i).getStartTick() != tickTime)
                break;
            //对比两个音符,取最大值
            if (noteRange.maxValue < noteOnEvents.get(i).getNote())
                noteRange.maxValue = noteOnEvents.get(i).getNote();
            //对比两个音符,取最小值
            if (noteRange.minValue > noteOnEvents.get(i).getNote())
                noteRange.minValue = noteOnEvents.get(i).getNote();
        }
    }
    /**
     * 音符显示排版，匹配NoteOff
     * 找出每个NoteOff开始相同音高的NoteOn
     * 取得各每个NoteOn和NoteOff的时间差
     */
    public static void pairNoteEvents(List<MidiTrack> tracks, int tpqn)
    {
        // Each track keeps its own list of pending NoteOns, so notes are never paired across
        // tracks.
        for (MidiTrack mTrack:tracks)
        {
            List<MidiEvent> trackEvents = mTrack.getEvents();
            ArrayList<NoteOnEvent> noteOnEvents = new ArrayList<NoteOnEvent>();

            for (MidiEvent event : trackEvents)
            {
                if (event instanceof NoteOnEvent)
                {
                    noteOnEvents.add((NoteOnEvent)event);
                }
                else if (event instanceof NoteOffEvent)
                {
                    NoteOffEvent nOffEvent = (NoteOffEvent)event;
                    int channal = nOffEvent.getChannel();//乐器所在通道号
                    int value = nOffEvent.getNote();
                    // The search runs backward, so a NoteOff pairs with the most recent pending
                    // NoteOn of the same channel and pitch. A NoteOff with no match is left as it
                    // is.
                    for (int i = noteOnEvents.size() - 1; i >= 0; i--)
                    {
                        NoteOnEvent nOnEvent = noteOnEvents.get(i);
                        if (channal == nOnEvent.getChannel() && value == nOnEvent.getNote())
                        {
                            nOffEvent.setStartTick(nOnEvent.getTick());
                            nOnEvent.setEndTick(nOffEvent.getTick());
                            assignNoteShape(nOnEvent,tpqn);//确认音符placement
                            assignNoteShape(nOffEvent,tpqn);//确认音符placement
                            // Removing the matched NoteOn stops it from pairing with a second
                            // NoteOff.
                            noteOnEvents.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }
    public static boolean startsWithBytes(byte[] pattern, byte[] bigger, int len)
    {
        // Make sure pattern itself and bigger are large enough
        if (pattern.length < len || bigger.length < len)
        {
            return false;
        }

        // Do the trivial difference check.
        for (int i = 0; i < len + 0; ++i)
        {
            if (bigger[i] != pattern[i])
            {
                return false;
            }
        }
        return true;
    }
  /**
   *  int转为指定长度的大端byte[]
   */
    public static byte[] intToBytes(int i, int bytesize)
    {
        // Fills from the last byte backward and stops once the remaining value is 0, so leading
        // bytes stay 0. Example: 258 with size 3 gives {0, 1, 2}. Bytes above bytesize are
        // dropped, and a negative value never shifts to 0, so it fills every byte.
        byte[] retval = new byte[bytesize];
        int[] temp = new int[bytesize];
        for(int n=0;n<bytesize;n++){
            temp[n] = (i&0xFF);
            retval[bytesize-n-1] = (byte) temp[n];
            i = i>>8;
            if(i==0){
                break;
            }
        }
        return retval;
    }
}
