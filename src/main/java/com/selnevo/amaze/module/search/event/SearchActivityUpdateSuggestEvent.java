/*
 * Carries one word, set only by the constructor and read through getWord.
 */
package com.selnevo.amaze.module.search.event;

public class SearchActivityUpdateSuggestEvent {

    private String word;

    public String getWord() {
        return word;
    }

    public SearchActivityUpdateSuggestEvent(String word) {
        this.word = word;
    }
}
