// Stand-in for the document-reader SDK: how a frame was taken (size, format, light, exposure, the frame's
// place on it), as the recognition engine is told.
package com.ralnevio.documentreader.api.internal.params;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInputParam {
    public int width;
    public int height;
    public int format;
    public int type;
    public int rotation;
    public int lightType = 6;
    public int resolutionType;
    public int ppmIn;
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;
    public int sensorSensitivity;
    public int sensorSensitivityMin;
    public int sensorSensitivityMax;
    public long exposureTime;
    public long exposureTimeMin;
    public long exposureTimeMax;
    public int expCompensation;
    public Float brightnessValue;
    public long timeStamp;
    public boolean uvTorchEnabled;
    public boolean disableFrameShiftIR;
    public boolean doFlipYAxis;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width).put("height", height).put("type", type).put("format", format)
                    .put("rotation", rotation).put("lightType", lightType).put("resolutionType", resolutionType)
                    .put("ppmIn", ppmIn).put("frameLeft", frameLeft).put("frameTop", frameTop)
                    .put("frameRight", frameRight).put("frameBottom", frameBottom)
                    .put("sensorSensitivity", sensorSensitivity).put("exposureTime", exposureTime)
                    .put("expCompensation", expCompensation).put("uvTorchEnabled", uvTorchEnabled)
                    .put("disableFrameShiftIR", disableFrameShiftIR).put("doFlipYAxis", doFlipYAxis);
            if (brightnessValue != null) json.put("brightnessValue", brightnessValue);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
