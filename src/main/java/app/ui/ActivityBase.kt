package app.ui

/** A face intro screen that FaceFlowConfig can name (CaptureFaceIntroActivity and its subclasses). */
interface ActivityBase

/** A face confirm screen that FaceFlowConfig can name (ConfirmFaceActivity and its subclasses). */
interface ConfirmActivityBase
