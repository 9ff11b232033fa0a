/*
 * Wraps the book file's URL in result.url; result and url are null when the answer lacks them.
 */
package com.zalratec.vmnovel.data.entity;

/** Where the whole book's file for caching lies. */
public class ReadCacheResp extends BaseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
