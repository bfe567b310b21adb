/*
 * Holds a uid and its package names and renders them as one line, such as "10023: a, b\n",
 * building that text only once.
 */
package unnamed;

public final class PackageGroup
{
    int uid;
    String[] packageNames;
    String cachedString;

    @Override
    public final String toString()
    {
        // The text is built on the first call only, so later changes to uid or packageNames do not
        // show in the cached string.
        if (cachedString == null)
        {
            StringBuilder sb = new StringBuilder();
            // A uid of zero or below is left out, which leaves just the comma-separated names.
            if (uid > 0)
            {
                sb.append((new StringBuilder()).append(uid).append(": ").toString());
            }
            for (int i = 0; i < packageNames.length; i++)
            {
                if (i != 0)
                {
                    sb.append(", ");
                }
                sb.append(packageNames[i]);
            }

            sb.append("\n");
            cachedString = sb.toString();
        }
        return cachedString;
    }
}
