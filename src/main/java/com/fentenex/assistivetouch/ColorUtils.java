/*
 * Blends two colors given as "#AARRGGBB" strings by interpolating each channel linearly, and
 * formats the result the same way.
 */
package com.fentenex.assistivetouch;

/**
 * 颜色混合
 */
public class ColorUtils{

	/**
	 * Each channel is a + (b - a) * ratio, truncated. Blending "#FF000000" with "#FFFFFFFF" at 0.5
	 * gives red 0 + 255 * 0.5 = 127.5, kept as 127, so the result is "#ff7f7f7f". A ratio of 0
	 * returns color1's values and 1 returns color2's.
	 */
	public static String blendColors(String color1,String color2,float ratio){
		int alpha1, red1, green1, blue1;
		int alpha2, red2, green2, blue2;

		alpha1 = Integer.parseInt(color1.substring(1, 3),16);
		red1 = Integer.parseInt(color1.substring(3, 5),16);
		green1 = Integer.parseInt(color1.substring(5, 7),16);
		blue1 = Integer.parseInt(color1.substring(7),16);

		alpha2 = Integer.parseInt(color2.substring(1, 3),16);
		red2 = Integer.parseInt(color2.substring(3, 5),16);
		green2 = Integer.parseInt(color2.substring(5, 7),16);
		blue2 = Integer.parseInt(color2.substring(7),16);

		int alpha = (int) (alpha1 + (alpha2 - alpha1) * ratio);
		int red = (int) (red1 + (red2 - red1) * ratio);
		int green = (int) (green1 + (green2 - green1) * ratio);
		int blue = (int) (blue1 + (blue2 - blue1) * ratio);
		String colorHex = "#";

		colorHex += toHex(alpha);
		colorHex += toHex(red);
		colorHex += toHex(green);
		colorHex += toHex(blue);
 
		return colorHex;
    }

    public static String toHex(int d){
		String s=Integer.toHexString(d);
        // Pads a single hex digit to two, so 5 becomes "05"; letters come out lower case.
        return s.length() == 1 ? '0' + s : s;
    }

}
