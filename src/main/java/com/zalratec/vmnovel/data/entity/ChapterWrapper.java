package com.zalratec.vmnovel.data.entity;

/**
 * A chapter's text as the chapter call gives it.
 */
public class ChapterWrapper {
    public Rows rows;

    public static class Rows {
        public String content;
    }
}
