// Stand-in for the outside library commons-httpclient 3 (PostMethod): a POST of a multipart body.
// A MethodExecutor sends it over HttpURLConnection.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PostRequest extends RequestMethod {
    public final ContentType contentType = new ContentType();
    /**
     * Set by a caller that aborts the request; an aborted request is not sent.
     */
    public volatile boolean aborted;
    public volatile RequestConnection connection;
    private MultipartRequestEntity entity;
    private byte[] responseBody;

    public PostRequest(String url) {
        super(url);
    }

    public void setRequestEntity(MultipartRequestEntity entity) {
        this.entity = entity;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public void releaseConnection() {
        if (connection != null) {
            connection.abort();
        }
    }

    @Override
    int execute(URI target, HttpParams params, CookieManager state) throws IOException {
        if (aborted) {
            throw new IOException("Request aborted");
        }
        HttpURLConnection http = (HttpURLConnection) target.toURL().openConnection();
        connection = new RequestConnection(http);
        http.setConnectTimeout((Integer) params.getParameter("http.connection.timeout"));
        http.setReadTimeout((Integer) params.getParameter("http.socket.timeout"));
        http.setRequestMethod("POST");
        for (Map.Entry<String, List<String>> header : state.get(target, new HashMap<String, List<String>>()).entrySet()) {
            for (String value : header.getValue()) {
                http.addRequestProperty(header.getKey(), value);
            }
        }
        if (entity != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", entity.getContentType());
            http.setFixedLengthStreamingMode((int) entity.getContentLength());
            OutputStream out = http.getOutputStream();
            try {
                entity.writeRequest(out);
            } finally {
                out.close();
            }
        }
        int status = http.getResponseCode();
        state.put(target, http.getHeaderFields());
        InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        responseBody = body.toByteArray();
        return status;
    }
}
