/*
 * Guava TypeToken subclass that captures List<? extends KeyValuePair>, so the generic type can be
 * read at runtime.
 */
package app.ui;

import com.google.common.reflect.TypeToken;

import java.util.List;

public final class KeyValuePairListTypeTokenA extends TypeToken<List<? extends KeyValuePair>> {
}
