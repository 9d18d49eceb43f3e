/*
 * Plain holder for one chat message, filled through setters by whatever loads the chat.
 */
package com.dramenia;

/**
 * One chat message: source 0 is the user's own feedback, other sources are replies. time is the
 * shown date text, timeMillis the reply's server time (0 for messages read back from the chat
 * file).
 */
public class FeedbackMessageInfo {
    private String content;
    /**
     * May be null; the adapter treats null like 0.
     */
    private Integer source;
    private String time;
    private long timeMillis;
    /**
     * False until set, so a new message starts unread.
     */
    private boolean read;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
