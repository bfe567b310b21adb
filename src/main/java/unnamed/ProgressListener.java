/*
 * Receives an upload's total length once, then its growing bytes-written count.
 */
package unnamed;

public interface ProgressListener
{
    public abstract void setContentLength(float f);

    public abstract void setProgress(float f);
}
