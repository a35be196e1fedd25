package com.android.mediaplanet.event;

/**
 * Chooses the thread a subscriber method runs on when an event is posted. POSTING needs no thread
 * switch; the other modes may hand delivery to another thread.
 */
public enum ThreadMode {

    /**
     * Subscriber will be called in the same thread, which is posting the event.
     */
    POSTING,

    /**
     * Subscriber will be called in Android's main thread (sometimes referred to as UI thread).
     */
    MAIN,

    /**
     * Subscriber will be called in a background thread. If posting thread is not the main thread, it will be called
     * in the same thread. If the posting thread is the main thread, EventBus uses a single background thread
     * that will deliver events sequentially and runs asynchronously.
     */
    BACKGROUND,

    /**
     * Subscriber will be called in a separate thread. Even if the posting thread is the main thread, the
     * subscriber will not be called in that same thread. Each event will spawn it's own thread, so
     * concurrent posts from the main thread will utilize multiple background threads.
     */
    ASYNC

}
