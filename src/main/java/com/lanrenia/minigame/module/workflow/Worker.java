package com.lanrenia.minigame.module.workflow;

public interface Worker {
    /**
     * Does the step's work, at once or later, and calls node.onCompleted() when it is done. A step
     * that never completes ends the flow there.
     */
    void doWork(Node node);
}
