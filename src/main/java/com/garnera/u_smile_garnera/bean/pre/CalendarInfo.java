/*
 * Holds the parsed reply listing the pre-pregnancy calendar's day records: the outer object
 * carries only the list, and each InfoDetail is one read-only day. The fields are private and
 * there are no setters or constructors, so values can only arrive through reflection-based
 * deserialization, and field names must keep matching the reply's keys.
 */
package com.garnera.u_smile_garnera.bean.pre;

import java.util.List;

/**
 * Reply of /readytopreg/getRpDetailInfo.do ({code, data:[...]}): the day records of the
 * pre-pregnancy health calendar.
 */
public class CalendarInfo {

    /**
     * Null when the reply carried no data array, so check it before iterating.
     */
    private List<InfoDetail> data;

    public List<InfoDetail> getData() {
        return data;
    }

    /**
     * One day. The *Code fields hold the chosen option indexes (comma separated where several may
     * be chosen), the *Content fields the matching texts.
     */
    public static class InfoDetail {

        /** 1 = yes */
        private int makeLove;
        private String monstrualDetailCode;
        private String monstrualDetailContent;
        private String moodStateCode;
        private String moodStateContent;
        private String sleepStateCode;
        private String sleepStateContent;
        /**
         * Unlike the other pairs, the text field here is named symptom and the index field is
         * symptomCode.
         */
        private String symptom;
        private String symptomCode;
        private String memo;
        /** ovulation test result */
        private int ovulatePaper;
        /** millisecond time stamp as text */
        private String recordTime;

        public int getMakeLove() {
            return makeLove;
        }

        public String getMonstrualDetailCode() {
            return monstrualDetailCode;
        }

        public String getMonstrualDetailContent() {
            return monstrualDetailContent;
        }

        public String getMoodStateCode() {
            return moodStateCode;
        }

        public String getMoodStateContent() {
            return moodStateContent;
        }

        public String getSleepStateCode() {
            return sleepStateCode;
        }

        public String getSleepStateContent() {
            return sleepStateContent;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getSymptomCode() {
            return symptomCode;
        }

        public String getMemo() {
            return memo;
        }

        /**
         * If the reply omits the key, this keeps Java's default 0, as makeLove does.
         */
        public int getOvulatePaper() {
            return ovulatePaper;
        }

        /**
         * Kept as text, so convert it with Long.parseLong before building a time from it.
         */
        public String getRecordTime() {
            return recordTime;
        }
    }
}
