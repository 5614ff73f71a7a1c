/*
 * The method takes no arguments, so the implementer must remember which page failed.
 */
package com.obtenia.neex.Utils;

/**
 * Lets an adapter ask its screen to load the page that failed again.
 */
public interface PaginationAdapterCallback {

    void retryPageLoad();
}
