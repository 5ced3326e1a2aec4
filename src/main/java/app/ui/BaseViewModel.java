/*
 * Abstract base whose constructor gives each instance its own FaceFlowConfig. Subclasses must
 * define how a MediaEntry listener and a RatingEntry listener, given two MessageBase values, are
 * registered.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseViewModel {
    public FaceFlowConfig faceFlowConfig;

    public BaseViewModel(HostContext host, ResultBase repository, ApiRequestHandler ageRange) {
        faceFlowConfig = new FaceFlowConfig();
    }

    public abstract void setFaceListener(Function1<? super MediaEntry, Unit> listener);

    public abstract void setStateListener(MessageBase metadata, MessageBase format, Function1<? super RatingEntry, Unit> listener);
}
