// Stand-in for the document-reader SDK: the processing parameters of the next scan.
package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.internal.params.FaceMetaData;

import org.json.JSONObject;

public class ProcessParam {
    public String scenario;
    public String dateFormat;
    public Double timeout;
    public Double timeoutFromFirstDetect;
    public Double timeoutFromFirstDocType;
    public JSONObject customParams;
    public Boolean multipageProcessing;
    public int[] documentGroupFilter;
    public Boolean strictImageQuality;
    public ImageQA imageQA = new ImageQA();
    public FaceApiParams faceApiParams;
    public String captureButtonScenario;
    public Boolean doublePageSpread;
    /** Set when the scan is processed on a backend; none here. */
    public Object backendProcessingConfig;
    public FaceMetaData[] faceMetaData;

    /** The SDK's manual crop screen is not part of this stand-in. */
    public boolean isManualCropAvailable() {
        return false;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }
}
