// Stand-in for the Webtrends mobile analytics SDK: thrown for a bad event parameter.
package com.webtrends.mobile.analytics;

public class IllegalWebtrendsParameterValueException extends Exception {
    public IllegalWebtrendsParameterValueException(String message) {
        super(message);
    }
}
