/*
 * A parsed update row: an id, used by the first four tables, plus text content.
 */
package unnamed;

/**
 * 病毒库记录
 */
public final class VirusRecord {
	public int id;
	public String content;
}
