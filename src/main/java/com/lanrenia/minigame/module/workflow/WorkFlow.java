package com.lanrenia.minigame.module.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its nodes one after another, in the order they were added: each starts when the one before
 * it completes.
 */
public class WorkFlow {
    private final List<WorkNode> nodes;

    private WorkFlow(List<WorkNode> nodes) {
        this.nodes = nodes;
    }

    public void start() {
        if (!nodes.isEmpty()) {
            nodes.get(0).doWork(this);
        }
    }

    void next(WorkNode done) {
        int index = nodes.indexOf(done) + 1;
        if (index > 0 && index < nodes.size()) {
            nodes.get(index).doWork(this);
        }
    }

    public static class Builder {
        private final List<WorkNode> nodes = new ArrayList<>();

        public Builder withNode(WorkNode node) {
            nodes.add(node);
            return this;
        }

        public WorkFlow create() {
            return new WorkFlow(new ArrayList<>(nodes));
        }
    }
}
