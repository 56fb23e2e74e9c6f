/*
 * Node of a singly linked stack of task and executor pairs.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * One listener in a future's stack of listeners, newest first.
 */
final class ListenerNode {
   /**
    * Head of the stack once the listeners have been run; later listeners run at once.
    */
   static final ListenerNode TOMBSTONE = new ListenerNode(null, null);
   final Runnable task;
   final Executor executor;
   /**
    * Points to the next older node and is null at the bottom; it is not final, so a node can be
    * linked after it is built.
    */
   ListenerNode next;

   ListenerNode(Runnable task, Executor executor) {
      this.task = task;
      this.executor = executor;
   }
}
