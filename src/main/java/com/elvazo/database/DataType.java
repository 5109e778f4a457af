/*
 * Column value kinds, passed to Database.isNull together with a column index.
 */
package com.elvazo.database;

public enum DataType {
    LONG,
    INT,
    STRING,
    DOUBLE,
    OBJECT
}
