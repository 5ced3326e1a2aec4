/*
 * Guava TypeToken subclass whose ServiceError type argument can be read at runtime.
 */
package app.ui;

import com.google.common.reflect.TypeToken;

public final class ServiceErrorTypeTokenB extends TypeToken<ServiceError> {
}
