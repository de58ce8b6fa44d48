// Stand-in for OkGo ColumnEntity (com.lzy.net:okgo 3.0.4): a database column's name and type.
package com.lzy.okgo.db;

/**
 * Holds only name and type, unlike OkGo's class, which also carries primary-key and not-null
 * flags.
 */
public class ColumnEntity {
    public final String columnName;
    public final String columnType;

    public ColumnEntity(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }
}
