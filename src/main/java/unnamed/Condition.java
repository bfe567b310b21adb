package unnamed;

/**
 * A WhereBuilder started with one term, for deletes and updates.
 */
public final class Condition extends WhereBuilder {

    public static Condition create(String column, String op, Object value) {
        Condition condition = new Condition();
        condition.where(column, op, value);
        return condition;
    }

    public static Condition build(String column, String op, Object value) {
        return create(column, op, value);
    }

    public static Condition of(String column, String op, Object value) {
        return create(column, op, value);
    }
}
