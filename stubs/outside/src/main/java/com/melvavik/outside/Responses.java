// Stand-in for the ResponseMessage that the outside services (sender-report, epp) answer with.
package com.melvavik.outside;

import java.util.LinkedHashMap;
import java.util.Map;

/** The success answer {"status":0,"message":"success","data":null}. */
final class Responses {

    private Responses() {
    }

    static Map<String, Object> success() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", 0);
        body.put("message", "success");
        body.put("data", null);
        return body;
    }
}
