// Stand-in for the breezes ORM query builder: conditions, order and limit over one stored class.
package info.breezes.orm;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions added with where are joined with AND.
 */
public class Query<T> {
    private final OrmSQLiteHelper helper;
    private final Class<T> type;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    Query(OrmSQLiteHelper helper, Class<T> type) {
        this.helper = helper;
        this.type = type;
    }

    /**
     * Adds the condition "column op value", e.g. where("pinyin", "beijing", "=").
     */
    public Query<T> where(String column, Object value, String op) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /**
     * direction is "asc" or "desc".
     */
    public Query<T> orderBy(String column, String direction) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + "\"" + column + "\" " + direction;
        return this;
    }

    public Query<T> limit(int offset, int count) {
        limit = offset + "," + count;
        return this;
    }

    public List<T> toList() {
        return helper.find(type, selection.length() == 0 ? null : selection.toString(),
                args.toArray(new String[args.size()]), orderBy, limit);
    }

    /**
     * The first matching object, or null when none matches.
     */
    public T first() {
        String firstLimit = limit;
        limit = limit == null ? "1" : limit.substring(0, limit.indexOf(',')) + ",1";
        List<T> list = toList();
        limit = firstLimit;
        return list.isEmpty() ? null : list.get(0);
    }
}
