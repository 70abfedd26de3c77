package com.lanrenia.minigame.module.workflow;

public class WorkNode implements Node {
    private final int id;
    private final Worker worker;
    private WorkFlow flow;

    public WorkNode(int id, Worker worker) {
        this.id = id;
        this.worker = worker;
    }

    @Override
    public int getId() {
        return id;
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
