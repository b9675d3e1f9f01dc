// Stand-in for mobile-ffmpeg's Config (com.arthenica.mobileffmpeg), which Maven Central does not
// serve: the return codes and log tag this app reads.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
