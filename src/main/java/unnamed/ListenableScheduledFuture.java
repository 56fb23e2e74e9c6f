/*
 * Joins ListenableFuture and ScheduledFuture into one type without new members.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public interface ListenableScheduledFuture extends ListenableFuture, ScheduledFuture {

}
