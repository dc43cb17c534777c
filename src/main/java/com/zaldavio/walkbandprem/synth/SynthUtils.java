/*
 * Static helpers for the synth screen that map small codes to rows, sound categories, time
 * signatures and beat resolutions.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;

import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;

/**
 * 合成管理器的公用静态方法
 */
public final class SynthUtils {

	/**
	 * 计算音符在合成页面上Y轴的粗略位置
	 * @param data 音符的data数据
	 * @param height 它的高度
	 */
	public static int computeKeyRow(int data, int height) {
		int usableContentHeight;
		if (data == -1) {
			usableContentHeight = height - 14 - 1;
		} else if (data > 23 && data < 32) {
			// For example, data 24 and height 39 give (39 - 19) / 2 = 10.
			usableContentHeight = (height - 19) / 2;
		} else {
			usableContentHeight = height / 4;
		}
		// Clamping to 0..21 keeps the returned row within 0..21; for example, data -1 and height
		// 30 give 15, so the row is 6.
		if (usableContentHeight < 0) {
			usableContentHeight = 0;
		} else if (usableContentHeight >= 22) {
			usableContentHeight = 21;
		}
		return 22 - usableContentHeight - 1;
	}

	/**
	 * 返回一个数字，用来表明{@code instrumentType}的音源种类。
	 * @param context 上下文
	 * @param instrumentType 音源类型
	 * @return instrumentType的音源种类
	 */
	public static int getSoundTypeIndex(Context context, int instrumentType) {
		int index;

		// Negative types map to 2 without consulting the sound manager.
		if (instrumentType < 0) {
			index = 2;
		} else {
			int type = InstrumentSoundManager.getCategoryMask(
				InstrumentSoundManager.getInstrumentType(context, instrumentType));

			switch (type) {
				case 256:
					index = 0;
					break;
				case 768:
					index = 1;
					break;
				case 1024:
					index = 4;
					break;
				// Any other category mask maps to 0, the same as 256.
				default:
					index = 0;
			}
		}

		return index;
	}

	/**
	 * 根据拍号分子返回拍号数组 {分子, 分母}，其他值按4/4处理
	 * ex：3，返回数组{3, 4}
	 * ex：6，返回数组{6, 8}
	 */
	public static int[] getTimeSignature(int data) {
		int[] array = new int[2];
		switch (data) {
		case 3:
			array[0] = 3;
			array[1] = 4;
			break;
		case 4:
			array[0] = 4;
			array[1] = 4;
			break;
		case 6:
			array[0] = 6;
			array[1] = 8;
			break;
		default:
			array[0] = 4;
			array[1] = 4;
		}
		return array;
	}

	/**
	 * 通过unit获得每拍节拍的Tick数量
	 * ex：1，返回96
	 */
	public static int getBeatResolution(int data) {
		int res;
		switch (data) {
			case 1:
				res = 96;
				break;
			case 2:
				res = 48;
				break;
			case 8:
				res = 12;
				break;
			// Any unit besides 1, 2 and 8, including 4, gives 24.
			default:
				res = 24;
		}
		return res;
	}
}
