/*
 * A Collection of MatchGroup entries that also offers lookup by index through get.
 */
package app.ui;

import java.util.Collection;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface MatchGroupCollection extends Collection<MatchGroup>, KMappedMarker {
    MatchGroup get(int i);
}
