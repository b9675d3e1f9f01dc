package com.drasavik.tiktok.Utils;

import java.util.Map;

/**
 * A request that the secondary look-up describes for the app to run: its method, its address and
 * its query parameters.
 */
public class ApiRequest {
    public String method;
    public String url;
    public Map<String, String> body;
}
