/*
 * Builds a WHERE clause by appending each non-null fragment in call order; toString gives the
 * joined text, which is empty when nothing was added.
 */
package com.bramevia.zsan.plugin.bluetooth.db;

/** A WHERE clause, as the page wrote it. */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder expr(String expr) {
        if (expr != null) {
            sql.append(expr);
        }
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
