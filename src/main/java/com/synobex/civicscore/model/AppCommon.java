/*
 * Holds app-wide constants: the preference file and key names, question type codes, the log tag,
 * selection modes and language codes. It also has helpers that map a secondary question type onto
 * a primary one, and that read the saved language to build file name prefixes. Both prefix helpers
 * read the same preference key with English as the default and differ only in the suffix they
 * append.
 */
package com.synobex.civicscore.model;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCommon {
    public static final String APP_SETTINGS_PREFERENCE = "civics_settings_pref";
    public static final String KEY_LANGUAGE = "LANGUAGE";
    public static final String KEY_WRITING_MODE = "writing_mode";
    public static final String KEY_READING_REPEAT_TIMES = "READING_REPEAT_TIMES";

    /**
     * Primary type codes, kept in BaseQuestion.mType1; getQuestionType1 only ever returns 0, 1 or
     * 2 of these.
     */
    public static final int TYPE1_UNKNOWN_QUESTION = 0;
    public static final int TYPE1_SINGLE_CHOICE_QUESTION = 1;
    public static final int TYPE1_ANSWER_QUESTION = 2;
    public static final int TYPE1_MULTI_CHOICE_QUESTION = 3;
    public static final int TYPE1_TRUE_FALSE_QUESTION = 4;

    /**
     * Secondary type codes; 20 and 21 are the only values getQuestionType1 recognizes.
     */
    public static final int TYPE2_US_KNOWLEDGE_SINGLE_CHOICE_QUESTION = 21;
    public static final int TYPE2_US_OFFICIAL_100_ANSWER_QUESTION = 20;

    public static final int PRACTICE_PEG_FOR_INTERSTITIAL_AD = 17;

    public static final String LOG_TAG="civicscore";
    public static final int SELECT_QUESTION_MODE_SHUFFLE = 0;
    public static final int SELECT_QUESTION_MODE_REPEAT = 1;
    public static final String CIPHER_KEY_US = "civicscore-us-k1";

    /**
     * Example: 20 gives 2 (answer question), 21 gives 1 (single choice), and any other value,
     * including 0, gives 0.
     */
    public static int getQuestionType1(int type2) {
        int type1;
        switch (type2) {
            case AppCommon.TYPE2_US_OFFICIAL_100_ANSWER_QUESTION:
                type1 = AppCommon.TYPE1_ANSWER_QUESTION;
                break;
            case AppCommon.TYPE2_US_KNOWLEDGE_SINGLE_CHOICE_QUESTION:
                type1 = AppCommon.TYPE1_SINGLE_CHOICE_QUESTION;
                break;
            default:
                type1 = AppCommon.TYPE1_UNKNOWN_QUESTION;
        }
        return type1;
    }

    /**
     * Reads the language from APP_SETTINGS_PREFERENCE, where the screens keep it. Only Spanish
     * gets its own prefix. Every other or missing language falls back to English, so the result is
     * "es_" or "en_".
     */
    public static String getFlashcardPrefixByLanguage(Context context){
        String pre = "en";
        SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS_PREFERENCE, Context.MODE_PRIVATE);

        String lang = prefs.getString(AppCommon.KEY_LANGUAGE, LANGUAGE.ENGLISH);
        switch (lang){
            case LANGUAGE.SPANISH:
                pre = "es";
                break;
            case LANGUAGE.ENGLISH:
            default:
                pre = "en";
        }
        return pre+"_";
    }


    /**
     * Does the same language lookup as getFlashcardPrefixByLanguage but appends "_track_", so
     * Spanish yields "es_track_" and every other or missing setting yields "en_track_".
     */
    public static String getAudioFilePrefixNameByLanguage(Context context){
        String pre = "en";
        SharedPreferences prefs = context.getSharedPreferences(APP_SETTINGS_PREFERENCE, Context.MODE_PRIVATE);

        String lang = prefs.getString(AppCommon.KEY_LANGUAGE, LANGUAGE.ENGLISH);
        switch (lang){
            case LANGUAGE.SPANISH:
                pre = "es";
                break;
            case LANGUAGE.ENGLISH:
            default:
                pre = "en";
                break;
        }
        return pre+"_track_";
    }

    /**
     * Two-letter codes stored under KEY_LANGUAGE; only SPANISH changes what the prefix helpers
     * return.
     */
    public static final class LANGUAGE{
        public static final String KOREAN = "kr";
        public static final String CHINESE = "cn";
        public static final String ENGLISH = "en";
        public static final String ARABIC = "ar";
        public static final String HAITIAN_CREOLE = "hc";
        public static final String SPANISH = "es";
        public static final String VIETNAMESE = "vn";
        public static final String TAGALOG = "tg";
    }
}
