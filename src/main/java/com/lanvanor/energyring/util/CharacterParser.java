/*
 * Converts a string to lowercase, tone-free pinyin one char at a time through pinyin4j, using a
 * single shared instance whose output format is set once in the constructor.
 */
package com.lanvanor.energyring.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin, used to sort contacts by letter.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    /**
     * Configured only in the constructor and never changed afterward, so every call reads the same
     * settings.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its pinyin; any other character is kept as it is.
     */
    public String getSpelling(String chinese) {
        StringBuilder sb = new StringBuilder();
        // Throws NullPointerException on null input; an empty string gives an empty result.
        for (char c : chinese.toCharArray()) {
            String[] pinyin = null;
            try {
                // Returns null for a non-Chinese char; a char with several readings returns them
                // all and only the first is kept.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
