package com.prilaren.feedback.message;

/**
 * Kinds of chat rows a Message can be shown as. Loaded messages are always TEXT; ASK and OPTION
 * rows are made locally.
 */
public final class MessageType {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int ASK = 2;
    public static final int OPTION = 3;

    private MessageType() {
    }
}
