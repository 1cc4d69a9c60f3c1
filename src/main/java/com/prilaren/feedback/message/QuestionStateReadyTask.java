package com.prilaren.feedback.message;

/**
 * Runs on the main thread once the question state is loaded and tells the open chat.
 */
public final class QuestionStateReadyTask implements Runnable {

    public final TalkManager manager;

    public QuestionStateReadyTask(TalkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.questionStateListener != null) manager.questionStateListener.onQuestionStateReady();
    }
}
