/*
 * Holds one dictionary row: its database id, the word, its meaning and whether a user added it.
 */
package dralara.app.dictionary2;

import java.io.Serializable;

/**
 * One dictionary entry, passed to DetailActivity as a Serializable extra.
 */
public class Word implements Serializable {
    private int id;
    private String word;
    private String meaning;
    /**
     * The tests expect DetailActivity to show its delete button only when this is true.
     */
    private boolean userAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isUserAdded() {
        return userAdded;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
