/*
 * Immutable error value holding a non-null code and message; equality and hashing use both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceError {

    public final String errorCode;

    public final String errorMessage;

    public ServiceError(String str, String str2) {
        // Both arguments are null-checked here, so equals and hashCode never see null fields.
        Intrinsics.checkNotNullParameter(str, "");
        Intrinsics.checkNotNullParameter(str2, "");
        this.errorCode = str;
        this.errorMessage = str2;
    }

    public final String toString() {
        // The toString label differs from the class name, so search logs for that label rather
        // than for ServiceError.
        StringBuilder sb = new StringBuilder("SITAError(errorCode=");
        sb.append(this.errorCode);
        sb.append(", errorMessage=");
        sb.append(this.errorMessage);
        sb.append(')');
        return sb.toString();
    }

    public final int hashCode() {
        // Example: a code hash c and a message hash m give 31*c + m, which wraps on overflow like
        // any int hash.
        return (this.errorCode.hashCode() * 31) + this.errorMessage.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceError)) {
            return false;
        }
        ServiceError serviceError = (ServiceError) obj;
        if (!Intrinsics.areEqual((Object) this.errorCode, (Object) serviceError.errorCode)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.errorMessage, (Object) serviceError.errorMessage);
    }
}
