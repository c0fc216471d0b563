package com.velrebex.minecraftserverx.Util;

public class StringUtil {
    /**
     * Similarity of two strings in percent, from their edit distance, ignoring case: 100 for equal
     * strings, 0 for strings with nothing in common.
     */
    public static float getSimilarityRatio(String str, String target) {
        String a = str.toLowerCase(), b = target.toLowerCase();
        int max = Math.max(a.length(), b.length());
        if (max == 0) {
            return 100f;
        }
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            d[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return (1 - (float) d[b.length()] / max) * 100;
    }

    /**
     * The level as a Roman numeral: "5" gives "V", "14" gives "XIV".
     */
    public static String turnToRomanNum(String level) {
        int n = Integer.parseInt(level.trim());
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            for (; n >= values[i]; n -= values[i]) {
                roman.append(numerals[i]);
            }
        }
        return roman.toString();
    }
}
