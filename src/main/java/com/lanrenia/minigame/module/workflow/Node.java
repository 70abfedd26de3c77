package com.lanrenia.minigame.module.workflow;

/**
 * One step of a WorkFlow, as its Worker sees it.
 */
public interface Node {
    /**
     * The step's work is done: the flow goes on to the next node.
     */
    void onCompleted();
}
