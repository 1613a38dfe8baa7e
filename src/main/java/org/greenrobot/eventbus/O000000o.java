package org.greenrobot.eventbus;

/**
 * Posts events in background.
 */
class O000000o implements Runnable, O0000o {

    private final O00000o0 O00000Oo;
    private final O0000o0 O000000o;

    O000000o(O00000o0 eventBus) {
        this.O00000Oo = eventBus;
        O000000o = new O0000o0();
    }

    @Override
    public void O000000o(O000O0o subscription, Object event) {
        // Each post enqueues one item and submits one run, so every run takes exactly one item.
        O0000o00 pendingPost = O0000o00.O000000o(subscription, event);
        O000000o.O000000o(pendingPost);
        O00000Oo.O00000Oo().execute(this);
    }

    @Override
    public void run() {
        O0000o00 pendingPost = O000000o.O000000o();
        // An empty queue here means a run happened without a matching post.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        O00000Oo.O000000o(pendingPost);
    }

}
