package analytics;

import android.os.Bundle;

/**
 * Plain form of the analytics connector's event listener (Firebase Analytics, not in this build),
 * as MultiEventHandler implements it: receives one logged event's parameters.
 */
public interface EventListener {
    void onEvent(Bundle bundle);
}
