/*
 * Renders Liquid template text with the liqp library through one lazily created shared instance;
 * callers pass a template string and a model, either a map or an Inspectable object, and get the
 * rendered string back.
 */
package com.melvavik.feedback.utils;

import java.io.IOException;
import java.util.Map;

import liqp.Template;
import liqp.parser.Inspectable;

public class FreemakerUtil {

    /**
     * Private so the holder below creates the only instance.
     */
    private FreemakerUtil() {

    }

    // Holder idiom: the instance is created on first call to getInstance()
    private static class LazyHolder {
        public final static FreemakerUtil INSTANCE = new FreemakerUtil();
    }

    public static FreemakerUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    @SuppressWarnings("unused")
    public String convertTemplate(final String template, Map<String, Object> model) throws IOException {

        // The template is parsed again on every call; nothing is cached between calls.
        Template temp = Template.parse(template);
        String result = null;

        result = temp.render(model);

        return result;
    }

    @SuppressWarnings("unused")
    public String convertTemplate(final String template, Inspectable model) throws IOException {

        Template temp = Template.parse(template);
        // Same flow as the map overload, with the Inspectable object as the model.
        String result = temp.render(model);

        return result;
    }


}
