// Stand-in for OkGo's Response (com.lzy.net:okgo 3.0.4, not served): the result of a request as
// the app's DownloadUtils hands it to an error callback. message() is the HTTP reason phrase, or,
// when no HTTP answer came (connection failure), the failure's own message; never null.
package com.lzy.okgo.model;

public final class Response<T> {
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    private Response(okhttp3.Response rawResponse, Throwable exception) {
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(rawResponse, exception);
    }

    public String message() {
        if (rawResponse != null) {
            String m = rawResponse.message();
            return m.isEmpty() ? "HTTP " + rawResponse.code() : m;
        }
        return exception != null && exception.getMessage() != null ? exception.getMessage() : String.valueOf(exception);
    }
}
