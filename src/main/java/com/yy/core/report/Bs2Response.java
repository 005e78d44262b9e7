package com.yy.core.report;

/** The outcome of one BS2 upload: result 0 and the download URL, or result 1 and the reason. */
public class Bs2Response {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public int result;
    public String response;

    public Bs2Response(int result, String response) {
        this.result = result;
        this.response = response;
    }

    @Override
    public String toString() {
        return "Bs2Response{result=" + result + ", response='" + response + "'}";
    }
}
