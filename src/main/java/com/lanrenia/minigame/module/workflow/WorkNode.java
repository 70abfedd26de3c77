package com.lanrenia.minigame.module.workflow;

public class WorkNode implements Node {
    private final Worker worker;
    private WorkFlow flow;

    /**
     * The id only names the step at the call site; the flow runs nodes in the order added.
     */
    public WorkNode(int id, Worker worker) {
        this.worker = worker;
    }

    void doWork(WorkFlow flow) {
        this.flow = flow;
        worker.doWork(this);
    }

    /**
     * Only the first call moves the flow on, so a step reported done twice runs the next step once.
     */
    @Override
    public void onCompleted() {
        WorkFlow current = flow;
        flow = null;
        if (current != null) {
            current.next(this);
        }
    }
}
