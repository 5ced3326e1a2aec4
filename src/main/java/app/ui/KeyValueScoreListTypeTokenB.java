/*
 * Guava TypeToken subclass that captures List<? extends KeyValueScore>, so the generic type can be
 * read at runtime.
 */
package app.ui;

import com.google.common.reflect.TypeToken;

import java.util.List;

public final class KeyValueScoreListTypeTokenB extends TypeToken<List<? extends KeyValueScore>> {
}
