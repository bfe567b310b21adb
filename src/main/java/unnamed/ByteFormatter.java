/*
 * Turns numbers into short display strings. A float gets up to three decimals. A byte count is
 * divided by 1024 until it is no more than 1000, then printed with one decimal and the matching
 * unit.
 */
package unnamed;

import java.text.DecimalFormat;

public final class ByteFormatter
{

    public static String formatFloat(float f)
    {
        // Trailing zeros are dropped, so 2.5f gives "2.5" and 3.0f gives "3".
        return new DecimalFormat("####.###").format(f);
    }

    /** The same as formatBytes. */
    public static String format(long value)
    {
        return formatBytes(value);
    }

    public static String formatBytes(Long value)
    {
        String result;
        String byteUnits[] = {
    		"B", "KB", "MB", "GB", "TB", "PB", "EB"
    	};


    	double number = value;

    	int digit;

        // Division happens only while the value is strictly above 1000. So 1000 stays "1000B",
        // 1500 becomes 1.46 and prints "1.5KB", and 1023 becomes 0.999, which rounds to "1KB".
        // Long.MAX_VALUE ends near 8 at index 6, "EB", inside the array.
        for (digit = 0; number > 1000.0D; digit++)
        {
            number /= 1024D;
        }

        result = new DecimalFormat("####.#")
                .format(number) + byteUnits[digit];

        return result;
    }

    /**
     * Scales exactly as formatBytes does but returns the number and the unit separately; for
     * example, 2048 gives {"2", "KB"}.
     */
    public static String[] toUnitParts(Long l)
    {
    	String numberParts[] = new String[2];
        String byteUnits[] = {
    		"B", "KB", "MB", "GB", "TB", "PB", "EB"
    	};
    	double d = l;
        int i = 0;

        for (; d > 1000.0D; i++)
        {
            d /= 1024D;
        }

        numberParts[0] = new DecimalFormat("####.#").format(d);
        numberParts[1] = byteUnits[i];

        return numberParts;
    }
}
