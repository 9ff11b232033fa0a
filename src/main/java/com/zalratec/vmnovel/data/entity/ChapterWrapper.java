/*
 * Holds a chapter's text in rows.content; check rows for null before reading it.
 */
package com.zalratec.vmnovel.data.entity;

/**
 * A chapter's text as the chapter call gives it; a refused chapter has no rows, and the message
 * says why.
 */
public class ChapterWrapper {
    public Rows rows;
    public String message;

    public static class Rows {
        public String content;
    }
}
