/*
 * Holds analytics string constants in nested classes: one font-preview category, with its type and
 * action values nested beneath it.
 */
package com.calroro.samsung.utils.analytics;

public class StatsConstants {

    public  class FONTPREVIEW{
        public  static final String CATEGORY="font-priview";

        public  class TYPE{
            public static final String START_UPLOAD="Upload";
            public static final String START_DOWNLOAD_FONT="Download";
        }

        public  class ACTION{
            public static final String CLICK="Click";
        }
    }


}
