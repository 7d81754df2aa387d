/*
 * Turns a request bean's public instance fields into parameters by reflection, either as a map or
 * as a query string.
 */
package com.zalrezo.gundam.model.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request beans. Their public fields, inherited ones included, are the request's
 * parameters, named as the fields are.
 */
public class BaseRequestInfo {

    /**
     * The parameters as a query string, "Name1=v1&Name2=v2", values URL-encoded; null fields are
     * left out.
     */
    public String toPrames() throws Exception {
        StringBuilder builder = new StringBuilder();
        // Entries come in HashMap iteration order, so the order of the parameters is unspecified.
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Only values are encoded; names are field names and used as they are. For example
            // UserName "a b" and CurrentPage 1 give UserName=a+b and CurrentPage=1, joined by "&"
            // in either order.
            builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * The parameters by name, for a form body; null fields are left out.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // getFields returns only public fields, superclass ones included, so private and protected
        // fields are never sent.
        for (Field field : getClass().getFields()) {
            // Static fields are skipped, so constants are never sent.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                if (value != null) {
                    // Values go through String.valueOf, so an int 20 becomes "20" and a boolean
                    // becomes "true".
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged and left out, and the other parameters are
                // still returned.
                e.printStackTrace();
            }
        }
        return params;
    }
}
