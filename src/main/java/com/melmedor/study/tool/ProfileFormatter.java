/*
 * Converts gender and experience between stored integer codes and the Chinese labels shown to
 * users; -1 and "" mean unset.
 */
package com.melmedor.study.tool;

import android.text.TextUtils;

public class ProfileFormatter {

    /**
     * Only the exact one-character labels map: 女 to 2 and 男 to 1; any other non-empty text,
     * including 保密, gives 0, and null or empty gives -1.
     */
    public static int parseGender(String genderName) {
        if (TextUtils.isEmpty(genderName)) {
            return -1;
        }

        if (genderName.length() == 1) {
            if (genderName.equals("女")) {
                return 2;
            } else if (genderName.equals("男")) {
                return 1;
            }
        }

        return 0;
    }

    public static String genderName(int gender) {
        return gender >= 0 ? (gender == 1 ? "男" : (gender == 2 ? "女" : "保密")) : "";
    }

    public static String experienceLabel(int experience) {
        return experience > -1 ? (experience == 0 ? "没经验，小白一条" :
                (experience <= 2 ? "1~2年，刚入门" :
                        (experience <= 5 ? "3~5年，总监在向我招手" : "5年以上，被猎头追着跑"))) : "";
    }


    /**
     * Each label maps to the lowest year count of its band (0, 1, 3, 6), so experienceLabel of the
     * result gives the same label back; unknown text gives 0.
     */
    public static int parseExperience(String experienceLabel) {
        if (TextUtils.isEmpty(experienceLabel)) {
            return -1;
        }
        if (experienceLabel.equals("没经验，小白一条")) {
            return 0;
        } else if (experienceLabel.equals("1~2年，刚入门")) {
            return 1;
        } else if (experienceLabel.equals("3~5年，总监在向我招手")) {
            return 3;
        } else if (experienceLabel.equals("5年以上，被猎头追着跑")) {
            return 6;
        }
        return 0;
    }


}
