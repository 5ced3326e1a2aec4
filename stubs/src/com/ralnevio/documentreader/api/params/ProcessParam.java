// Stand-in for the document-reader SDK: the processing parameters of the next scan.
package com.ralnevio.documentreader.api.params;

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

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }
}
