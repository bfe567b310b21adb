package unnamed;

/**
 * The downloaded virus library that the library update keeps (VirusLibraryUpdateTask).
 */
public class EScanData {
}
