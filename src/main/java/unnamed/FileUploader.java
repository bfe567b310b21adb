/*
 * Runs one multipart POST upload as a Runnable. UploadTask builds a PostRequest to a fixed
 * endpoint and wraps the parts in a ProgressRequestEntity, which reports bytes written to the
 * callback. It then executes the request through a MethodExecutor over the uploader's HttpSession
 * and reports the outcome through the callback's onSuccess or onFailure. The request, the entity
 * and both flags live on the FileUploader, so a second task run on the same uploader replaces the
 * first one's request and entity.
 */
package unnamed;

import org.apache.http.client.HttpResponseException;

import java.io.IOException;

public final class FileUploader
{
    public PostRequest request;
    public boolean executing;
    boolean cancelled;
    /**
     * Its progressStream exists only once the body starts being written. Setting that stream's
     * aborted flag drops the rest of the body's writes.
     */
    public ProgressRequestEntity entity;
    HttpSession httpClient;

    /**
     * Each uploader owns its own HttpSession; FileUploader.UploadTask writes the flags and request fields.
     */
    public FileUploader()
    {
        httpClient = new HttpSession();
        HttpParams params = httpClient.getConnectionManager().getParams();
        params.getParameter("http.socket.timeout");
        params.getParameter("http.connection.timeout");
    }

    /**
     * The callback serves twice: as the progress listener handed to the entity and as the receiver
     * of the final outcome.
     */
    public static final class UploadTask implements Runnable {
        final FileUploader outer;
        final HttpPart[] parts;
        final JsonResponseHandler callback;

        public UploadTask(FileUploader outer, HttpPart[] parts, JsonResponseHandler callback)
        {
            this.outer = outer;
            this.parts = parts;
            this.callback = callback;
        }

        @Override
        public final void run()
        {
            // The flag is cleared at the start of each run, so a cancel recorded before run began
            // is discarded. Only a cancel set after this point stops the upload at the check
            // below.
            outer.cancelled = false;
            outer.request = new PostRequest("http://upload-service.example:10453/CallManager2.0/terminal/android");
            // The entity's constructor reports the content length to the callback here, before any
            // byte is sent.
            outer.entity = new ProgressRequestEntity(parts, outer.request.contentType, callback);
            outer.request.setRequestEntity(outer.entity);

            try
            {
                // Even on this early return, the finally block still releases the request's
                // connection.
                if(outer.cancelled) // for canceling
                    return;
                outer.executing = true;
                HttpSession session = outer.httpClient;
                RequestMethod method = outer.request;
                HttpSession.LOG.trace("enter HttpClient.executeMethod(HttpMethod)");
                HttpSession.LOG.trace("enter HttpClient.executeMethod(HostConfiguration,HttpMethod,HttpState)");
                if(method == null)
                    throw new IllegalArgumentException("HttpMethod parameter may not be null");
                HostConfig hostConfig = session.getHostConfiguration();
                RequestConfig requestConfig = method.getRequestConfig();
                if(hostConfig == hostConfig || requestConfig.hasHost())
                {
                    hostConfig = (HostConfig)hostConfig.clone();
                    if(requestConfig.hasHost())
                        hostConfig.setHost(requestConfig);
                }

                MethodExecutor executor = new MethodExecutor(session.getConnectionManager(), hostConfig, session.state, session.getParams());
                executor.executeMethod(method); // sending method
                int statusCode = method.getStatusCode();
                byte[] buf = outer.request.getResponseBody();
                // The body is decoded with the platform default charset.
                String responseBody = new String(buf);
                // A status of 300 or above, e.g. 302 or 404, goes to onFailure as an
                // HttpResponseException with an empty message. Anything lower, e.g. 200, goes to
                // onSuccess with the body.
                if(statusCode >= 300)
                    callback.onFailure(new HttpResponseException(statusCode, ""));
                else
                    callback.onSuccess(statusCode, responseBody);
            }
            // Error handling
            catch(IOException e)
            {
                // Only IOExceptions reach the callback. Runtime exceptions, such as the
                // IllegalArgumentException above, leave run uncaught, with the connection still
                // released.
                callback.onFailure(e);
                return;
            }
            finally
            {
                outer.request.releaseConnection();
            }
        }
    }
}
