/*
 * Encodes and decodes MIDI variable-length quantities, in which each byte carries 7 value bits and
 * a set high bit marks that another byte follows. The int constructor builds the big-endian bytes.
 * The stream constructor reads up to four bytes and rebuilds the value. Each path leaves value,
 * bytes and length describing the same number.
 */
package com.zaldavio.walkbandprem.midi.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 变长编码
 * <p>
 * 使用可变长度的字节存储量。只有每个字节的低七位用来存储整数的二进制表示数据。
 * 0x7F是127的二进制表示，0x80是128的二进制表示。
 * 把每个字节的高一位设置为1是用来表示另一个字节也存储了这个量的数据。所有的字节按照"big-endian"格式存放
 */
public final class VarIntCodec
{
    private int value;
    private byte[] bytes;
    private int length;
    
    public VarIntCodec(int value)
    {
        setValue(value);
    }
    
    public VarIntCodec(InputStream inStream)
        throws IOException
    {
        readFrom(inStream);
    }
    
    private void readFrom(InputStream inStream)
        throws IOException
    {
        int[] temp = new int[4];
        length = 0;
        value = 0;
        //最多4字节
        int data = inStream.read();
        // Reads until a byte without the high bit, or until four bytes have been counted.
        while (length < 4)
        {
            length++;
            if ((data & 0x80) > 0)
            {
                temp[length - 1] = (data & 0x7F);
                data = inStream.read();
            }
            else
            {
                temp[length - 1] = data & 0x7F;
                break;
            }
        }
        // The first byte is the most significant, so its shift is 7*(length-1). Example: 81 00
        // gives 1<<7 = 128.
        int shift = 0;
        for (int i = 1; i < length; i++)
        {
            shift += 7;
        }
        bytes = new byte[length];
        for (int i = 0; i < length; i++)
        {
            // Bytes read from a stream are stored with their continuation bits removed, unlike the
            // bytes setValue builds.
            bytes[i] = (byte) temp[i];
            value += (temp[i] << shift);
            shift -= 7;
        }
    }

    /**
     * 取得数值量
     */
    public final int getValue()
    {
        return value;
    }
    /**
     * 设置数值量
     * 0x0FFFFFFF是最大可表示的值。这个值是用4个字节表示,这等价于最大值是268435455.因为第4个字节的最高位是0，所以只有最低7位是有用的。
     */
    public final void setValue(int value)
    {
        this.value = value;
        if (this.value != 0)
        {
            int[] temp = new int[4];
            int i = 0;
            int nValue = this.value;
            // Takes at most four 7-bit groups, so bits above 0x0FFFFFFF are dropped. A negative
            // value takes none and leaves bytes empty.
            while ((i < 4) && (nValue > 0))
            {
                temp[i] = (nValue & 0x7F);
                nValue >>= 7;
                i++;
            }
            // Every group except the lowest gets the continuation bit. Example: 128 gives the
            // groups 0 and 1, the 1 becomes 0x81, and after reversal the bytes are 81 00.
            for (int j = 1; j < i; j++)
            {
                temp[j] = temp[j] | 0x80;
            }
            length = i;
            bytes = new byte[length];
            for (int j = 0; j < length; j++)
            {
                bytes[j] = (byte) temp[length - j - 1];
            }
        }
        else
        {
            // Zero needs this branch because the loop would produce no byte for it.
            bytes = new byte[1];
            bytes[0] = 0;
            length = 1;
        }
    }
    /**
     * 取得编码长度
     */
    public final int getLength()
    {
        return length;
    }
    /**
     * 取得编码byte[]
     */
    public final byte[] getBytes()
    {
        return bytes;
    }
    

    @Override
    public final String toString()
    {
        // Shows the encoded bytes in hex followed by the decimal value.
        return MidiUtils.toHexString(bytes) + " ("
            +this.value
            + ")";
    }
     
}
