/*
 * Orders members by sort letter so that "@" comes first and "#" comes last, with every other
 * letter in plain string order between them.
 */
package com.lanvanor.energyring.util;

import com.lanvanor.energyring.entities.MemberEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MemberEntity> {

    @Override
    public int compare(MemberEntity o1, MemberEntity o2) {
        // Equality is checked first, so two "@" or two "#" entries compare as 0; for example, "A"
        // vs "#" gives -1 and "#" vs "B" gives 1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
