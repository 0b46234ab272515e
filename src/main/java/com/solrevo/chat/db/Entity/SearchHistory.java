package com.solrevo.chat.db.Entity;

/** One free-text search term kept by AppStore; equal by its text. */
public class SearchHistory {
    private String history;

    public SearchHistory(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHistory && history.equals(((SearchHistory) o).history);
    }

    @Override
    public int hashCode() {
        return history.hashCode();
    }
}
