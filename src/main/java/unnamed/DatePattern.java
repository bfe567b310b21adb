package unnamed;

/**
 * Display patterns for DateFormatter. In the names "_" stands for the separator ("-" inside the
 * date, " " before the time, ":" inside the time) and "$" for ".".
 */
public enum DatePattern {
    yyyy_MM_dd__HH_mm("yyyy-MM-dd  HH:mm"),
    yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss"),
    yyyy$MM$dd("yyyy.MM.dd"),
    yyyy$MM$dd_HH_mm("yyyy.MM.dd HH:mm"),
    yyyyMMddHHmmss("yyyyMMddHHmmss"),
    MM_dd_HH_mm("MM-dd HH:mm");

    final String pattern;

    DatePattern(String pattern) {
        this.pattern = pattern;
    }
}
