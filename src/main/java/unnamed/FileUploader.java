package unnamed;

public final class FileUploader
{
    public PostRequest request;
    public boolean executing;
    boolean cancelled;
    public ProgressRequestEntity entity;
    HttpSession httpClient;

    /**
     * Each uploader owns its own HttpSession; FileUploader$1 writes the flags and request fields.
     */
    public FileUploader()
    {
        httpClient = new HttpSession();
        HttpParams httpparams = httpClient.getConnectionManager().getParams();
        httpparams.getParameter("http.socket.timeout");
        httpparams.getParameter("http.connection.timeout");
    }
}
