package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE clause built from "column op value" terms. Values go into the argument list, never into
 * the SQL text; a null value compared with "=" or "!=" becomes IS NULL or IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    final List<Object> args = new ArrayList<Object>();

    /** Adds a term joined with AND (the first term stands alone). */
    public WhereBuilder where(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(column).append('"');
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            clause.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        }
        return this;
    }

    /** The clause without the WHERE keyword; empty when no term was added. */
    String toSql() {
        return clause.toString();
    }

    /** The arguments as strings, for queries. */
    String[] stringArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }
}
