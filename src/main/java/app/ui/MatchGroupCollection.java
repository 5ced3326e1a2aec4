package app.ui;

import java.util.Collection;

/**
 * A collection of MatchGroup items that also allows lookup by position.
 */
public interface MatchGroupCollection extends Collection<MatchGroup>, bhU {
    MatchGroup get(int i);
}
