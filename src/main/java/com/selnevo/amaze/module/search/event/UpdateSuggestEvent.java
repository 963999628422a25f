/*
 * Carries one word, set only by the constructor and read through getWord.
 */
package com.selnevo.amaze.module.search.event;

public class UpdateSuggestEvent {

    private String word;

    public String getWord() {
        return word;
    }

    public UpdateSuggestEvent(String word) {
        this.word = word;
    }
}
