package unnamed;

/**
 * Data handed to an activity for processing.
 */
public class DataPacket {
}
