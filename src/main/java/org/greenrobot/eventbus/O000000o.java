package org.greenrobot.eventbus;

/**
 * Posts events in background.
 */
class O000000o implements Runnable, Poster {

    private final EventBus O00000Oo;
    private final PendingPostQueue O000000o;

    O000000o(EventBus eventBus) {
        this.O00000Oo = eventBus;
        O000000o = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        // Each post enqueues one item and submits one run, so every run takes exactly one item.
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        O000000o.enqueue(pendingPost);
        O00000Oo.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = O000000o.poll();
        // An empty queue here means a run happened without a matching post.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        O00000Oo.invokeSubscriber(pendingPost);
    }

}
